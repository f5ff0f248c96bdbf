/*
 * Downloads a resource into memory and has a subclass parse it into a Response. load asks the
 * subclass for an empty Response via createResponse, stores the downloader's result code as the
 * response flags, and calls parse only when those flags pass the success mask. If parsing fails,
 * load replaces the flags with a failure code for that kind of error. The Response is always
 * returned, so callers must check its flags rather than expect an exception.
 */
package com.cyvotia.app357202.loader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

import com.cyvotia.app357202.cache.ResultMessages;
import com.cyvotia.app357202.callbacks.ResultCallback;
import com.cyvotia.app357202.net.Downloader;
import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.log.AnalyticsModule;

public abstract class ResourceLoader {
	private Downloader downloader;

	public ResourceLoader(Downloader downloader) {
		this.downloader = downloader;
	}

	public final Response load(UrlSource urlSource, ResultCallback callback) {
		Response response = createResponse();
		String url = urlSource.getUrl();

		byte[] responseBuffer = null;
		OutputStream out = new ByteArrayOutputStream();

		try {
			AnalyticsModule.getInstance().debug("Writing data to memory buffer");
			// The downloader's return value becomes the response flags, and these decide below
			// whether parsing runs.
			response.setFlags(downloader.download(url, out, callback));
			responseBuffer = ((ByteArrayOutputStream)out).toByteArray();
			AnalyticsModule.getInstance().debug("Data written to memory buffer");
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				ErrorReporter.report(e);
			}
		}

		// Parse only when the download flags mark the data as ready for parsing
		if ((response.getFlags() & 0x11000000) == ResultMessages.SUCCESS) {
			// responseBuffer is always set here, because reaching this line requires download to
			// have returned and toByteArray to have run.
			InputStream in = new ByteArrayInputStream(responseBuffer);
			try {
				parse(response, urlSource, in);
			} catch (SAXException e) {
				// Every failure code below keeps the FAIL bit set, so callers can tell the response
				// was not parsed.
				response.setFlags(ResultMessages.RESULT_FAIL_BAD_FEED);
				ErrorReporter.report(e);
			} catch (DOMException e) {
				response.setFlags(ResultMessages.RESULT_FAIL_BAD_FEED);
				ErrorReporter.report(e);
			} catch (ParserConfigurationException e) {
				response.setFlags(ResultMessages.RESULT_FAIL_INTERNAL_ERROR);
				ErrorReporter.report(e);
			} catch (Exception e) {
				ErrorReporter.logError("Connection failure " + urlSource.getUrl(), e);
				response.setFlags(ResultMessages.RESULT_FAIL_IO_ERROR);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					ErrorReporter.report(e);
				}
			}
		}

		return response;
	}

	/**
	 * Must return a fresh Response for each load call, since load writes flags into it.
	 */
	public abstract Response createResponse();

	public abstract void parse(Response response, UrlSource urlSource, InputStream in)
			throws SAXException, ParserConfigurationException;
}
