package com.cyvotia.app357202.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FullySkippingInputStream extends FilterInputStream {
	public FullySkippingInputStream(InputStream inputStream) {
		super(inputStream);
	}
	
	// Keeps skipping until n bytes are skipped or the stream stops advancing.
	@Override
	public final long skip(long n) throws IOException {
		long total = 0L;
		while (total < n) {
			long skipped = in.skip(n - total);
			// A zero-byte skip ends the loop, so fewer than n bytes may be reported.
			if (skipped == 0L) {
				break;
			}
			total += skipped;
		}
		return total;
	}
}
