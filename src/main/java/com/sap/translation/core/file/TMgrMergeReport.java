/*
 * The merge report that the translation service returns from a publication, read whole from its
 * stream as UTF-8 text.
 */
package com.sap.translation.core.file;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class TMgrMergeReport {

	private String content;

	public TMgrMergeReport(InputStream stream) throws IOException {
		try {
			content = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			stream.close();
		}
	}

	public String getContent() {
		return content;
	}
}
