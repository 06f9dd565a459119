package com.gardeza.engine;

// Returned by KissEngineRenderer.nativeQueryFile; no Java code reads it.
public class KissFileDescription {
}
