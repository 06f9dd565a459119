package com.gardeza.engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Reads .srt subtitles: blocks separated by blank lines, each an index line, a time line
// "HH:MM:SS,mmm --> HH:MM:SS,mmm" and one or more text lines (joined with a line break).
// A block whose time line does not parse is skipped.
public class SubtitleParser {

	/**
	 * Hours take any number of digits, the other fields are fixed width, and milliseconds are
	 * required, so "00:00:06 --> ..." does not match.
	 */
	private static final Pattern TIME = Pattern.compile( "(\\d+):(\\d\\d):(\\d\\d),(\\d\\d\\d) --> (\\d+):(\\d\\d):(\\d\\d),(\\d\\d\\d)" );

	public static List<SubtitleLine> parse( InputStream in ) throws IOException {
		List<SubtitleLine> lines = new ArrayList<SubtitleLine>();
		List<String> block = new ArrayList<String>();
		try( BufferedReader reader = new BufferedReader( new InputStreamReader( in, StandardCharsets.UTF_8 ) ) ) {
			String s;
			// The loop runs once more with s null, so a last block without a trailing blank line
			// is still read.
			do {
				s = reader.readLine();
				// Lines are trimmed, so a line of only spaces also ends a block.
				if( (s != null) && (s.trim().length() > 0) ) {
					block.add( s.trim() );
					continue;
				}
				// A block of fewer than three lines (index, time, text) never matches, and
				// repeated blank lines leave an empty block that is ignored.
				Matcher m = TIME.matcher( (block.size() > 2) ? block.get(1) : "" );
				if( m.matches() ) {
					SubtitleLine line = new SubtitleLine();
					line.from = millis( m, 1 );
					line.to = millis( m, 5 );
					line.text = String.join( "\n", block.subList( 2, block.size() ) );
					lines.add( line );
				}
				block.clear();
			} while( s != null );
		}
		return lines;
	}

	private static long millis( Matcher m, int g ) {
		// Example: 01:02:03,456 gives ((1*60+2)*60+3)*1000+456 = 3723456.
		return ((Long.parseLong( m.group(g) )*60 + Long.parseLong( m.group(g+1) ))*60 + Long.parseLong( m.group(g+2) ))*1000 + Long.parseLong( m.group(g+3) );
	}
}
