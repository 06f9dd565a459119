/*
 * Checks that the parser reads times down to the millisecond and joins multi-line text, accepts
 * CRLF lines, drops a block whose time line lacks milliseconds, and ends the last block without a
 * trailing blank line.
 */
package com.gardeza.engine;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;

public class SubtitleParserTest {

	@Test
	public void readsTimesAndTextAndSkipsABlockWithABadTimeLine() throws Exception {
		String srt = "1\r\n01:02:03,456 --> 01:02:05,007\r\nFirst\r\nsecond\r\n\r\n"
				+ "2\n00:00:06 --> 00:00:07,000\nbad\n\n\n"
				+ "3\n00:00:08,000 --> 00:00:09,500\nLast";
		List<SubtitleLine> lines = SubtitleParser.parse( new ByteArrayInputStream( srt.getBytes( "UTF-8" ) ) );
		assertEquals( 2, lines.size() );
		// 01:02:03,456 is (1 * 60 + 2) * 60 + 3 = 3723 seconds, so 3723456 ms.
		assertEquals( 3723456, lines.get( 0 ).from );
		assertEquals( 3725007, lines.get( 0 ).to );
		assertEquals( "First\nsecond", lines.get( 0 ).text );
		assertEquals( 8000, lines.get( 1 ).from );
		assertEquals( 9500, lines.get( 1 ).to );
		assertEquals( "Last", lines.get( 1 ).text );
	}
}
