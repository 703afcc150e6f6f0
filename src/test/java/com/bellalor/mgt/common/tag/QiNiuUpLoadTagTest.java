/*
 * Renders QiNiuUpLoadTag into a mock page and inspects the written HTML. Y or y produces the Qiniu
 * uploader with its token path, which an oemHost session attribute overrides; anything else
 * produces the plain fileupload widget.
 */
package com.bellalor.mgt.common.tag;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

import com.bellalor.mgt.constant.Constants;

/** The upload widget tag writes the Qiniu uploader or the plain fileupload. */
public class QiNiuUpLoadTagTest {

	private String render(String isStart, String oemHost) throws Exception {
		MockPageContext page = new MockPageContext();
		// Without oemHost the tag falls back to QINIU_UPLOAD_TOKEN_PATH.
		if (oemHost != null) {
			page.getSession().setAttribute("oemHost", oemHost);
		}
		QiNiuUpLoadTag tag = new QiNiuUpLoadTag();
		tag.setPageContext(page);
		tag.setIsStart(isStart);
		// A limit of 0 makes the tag write its 20mb default, which the first test expects.
		tag.setMaxLimitSize(0);
		tag.doStartTag();
		return ((org.springframework.mock.web.MockHttpServletResponse) page.getResponse()).getContentAsString();
	}

	@Test
	public void qiniuUploaderForYWithDefaults() throws Exception {
		String html = render("Y", null);
		assertTrue(html.contains("Qiniu.uploader"));
		assertTrue(html.contains("value='" + Constants.QINIU_UPLOAD_TOKEN_PATH + "'"));
		assertTrue(html.contains("browse_button: 'adv_upload'"));
		assertTrue(html.contains("max_file_size: '20mb'"));
		assertTrue(html.contains("width:75px"));
	}

	@Test
	public void oemHostChangesTheTokenPath() throws Exception {
		// The lower-case y also counts, and the host is prefixed to the token URI path.
		assertTrue(render("y", "http://oem.example").contains("value='http://oem.example" + Constants.QINIU_UPLOAD_TOKEN_URI_PATH + "'"));
	}

	@Test
	public void plainUploaderOtherwise() throws Exception {
		String html = render("N", null);
		assertFalse(html.contains("Qiniu.uploader"));
		assertTrue(html.contains("getCookieVal('imageUpload')"));
		assertTrue(html.contains("fileupload"));
	}
}
