// Stand-in for the Facebook SDK's sharer: only the type of a share's result.
package com.facebook.share;

public interface Sharer {
	class Result {}
}
