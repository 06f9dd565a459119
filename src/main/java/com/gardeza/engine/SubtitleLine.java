/*
 * One subtitle cue: its start and end times in milliseconds, and its text.
 */
package com.gardeza.engine;

public class SubtitleLine {
	public long from;
	public long to;
	public String text;
}
