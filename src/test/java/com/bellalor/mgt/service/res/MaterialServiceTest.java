/*
 * Checks MaterialService against the database, the Qiniu files held by OtherStubs and the image
 * server. The first test inserts picture materials from semicolon-joined title and url lists and
 * checks the stored size, which is read from the image. It then deletes one material and checks
 * that it leaves the table, the file store and a device template's url list, with the file removed
 * from the image server instead when Qiniu is switched off for the thread. The second test saves a
 * news group of a main article and sub-articles, edits it, and checks that the keyword reply
 * cached in Redis for it is dropped.
 */
package com.bellalor.mgt.service.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import stubs.OtherStubs;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.util.HttpUtils;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.ThreadShareData;
import com.bellalor.mgt.pojo.res.Material;
import com.bellalor.mgt.service.device.DeviceServicePublishTest;

/** Materials stored and deleted (with the Qiniu stand-in), news groups and the keyword cache. */
public class MaterialServiceTest {

	private JdbcTemplate db = TestContext.db();

	/**
	 * Encodes a blank w by h PNG and puts it in OtherStubs under key, so that the service has real
	 * image bytes to measure; 8 by 6 becomes the "8 x 6" size asserted below.
	 */
	private void qiniuImage(String key, int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
		OtherStubs.putQiniuFile(key, out.toByteArray());
	}

	/**
	 * The title and itemurl fields carry semicolon-joined lists, and size is left empty so that
	 * the service has to fill it in from the image; the orgcode matches the one passed to
	 * insetmate.
	 */
	private Material pictures(String titles, String urls) {
		Material m = new Material();
		m.setTitle(titles);
		m.setItemurl(urls);
		m.setSize("");
		m.setOrgcode("OP24-");
		return m;
	}

	@Test
	public void picturesStoredAndDeletedEverywhere() throws Exception {
		MaterialService service = TestContext.bean("materialService", MaterialService.class);
		qiniuImage("mat24/a.png", 8, 6);
		qiniuImage("mat24/b.png", 4, 3);
		String pic = Constants.WEIXIN_MSG_TYPE_PICTURE;
		// One title for two urls is refused with wxc00004, while a title for each url is accepted.
		assertEquals("wxc00004", service.insetmate(pictures("A", "mat24/a.png;mat24/b.png"), "OP24-", pic));
		assertEquals("wxc00000", service.insetmate(pictures("A;B", "mat24/a.png;mat24/b.png"), "OP24-", pic));
		// The 8 by 6 image stored under mat24/a.png gives the size text "8 x 6".
		long a = db.queryForObject("SELECT id FROM material WHERE orgcode='OP24-' AND itemurl='mat24/a.png' AND typeid='image'", Long.class);
		assertEquals("8 x 6", db.queryForObject("SELECT size FROM material WHERE id=?", String.class, a));
		// A device template whose mainurls list includes mat24/a.png, so that the delete can be
		// seen to strip it from templates.
		long tpl = DeviceServicePublishTest.template("OP24-", "mat24/a.png;x.jpg");

		// Ids go in as a "-"-terminated list. Only a's file is removed (b's stays), and a drops
		// out of the template list, leaving "x.jpg".
		assertEquals("wxc00000", service.deletemate(Constants.IMAGESERVERURLDELETE, a + "-", "OP24-"));
		assertEquals(0, db.queryForObject("SELECT COUNT(*) FROM material WHERE id=?", Integer.class, a).intValue());
		assertNull(OtherStubs.qiniuFile("mat24/a.png"));
		assertNotNull(OtherStubs.qiniuFile("mat24/b.png"));
		assertEquals("x.jpg", db.queryForObject("SELECT mainurls FROM device_advert_content WHERE id=?", String.class, tpl));
		// An id with no material row for the org returns wxc00008.
		assertEquals("wxc00008", service.deletemate(Constants.IMAGESERVERURLDELETE, "99999924", "OP24-"));

		// without Qiniu the image server deletes the file
		String sj = JSONObject.fromObject(HttpUtils.getInstance().callHttpPostXmlData(Constants.WX_QRCODE_DOWN_PATH,
				String.format(Constants.IMG_ARGS, Constants.QINIU_DOMAIN_NO_CDN + "mat24/b.png", "OP24-"))).getString("sj");
		// The image is copied to the image server by posting its non-CDN Qiniu url, and the
		// returned "sj" path becomes the itemurl of a row inserted directly.
		db.update("INSERT INTO material (orgcode, itemurl, typeid, title) VALUES ('OP24-', ?, 'image', 'S')", sj);
		long onServer = db.queryForObject("SELECT id FROM material WHERE itemurl=?", Long.class, sj);
		// With isStartQiniu false in the thread-shared data, the delete targets the image server
		// instead of Qiniu; the finally removes the flag so that later code on this thread sees
		// the default again.
		ThreadShareData.setThreadShareData("isStartQiniu", false);
		try {
			assertEquals("wxc00000", service.deletemate(Constants.IMAGESERVERURLDELETE, onServer + "-", "OP24-"));
		} finally {
			ThreadShareData.removeThreadShareData("isStartQiniu");
		}
		assertNull(OtherStubs.imageServerFile(sj));
	}

	@Test
	public void newsGroupSavedAndKeywordCacheCleared() throws Exception {
		MaterialService service = TestContext.bean("materialService", MaterialService.class);
		List<Material> old = new ArrayList<Material>(), added = new ArrayList<Material>();
		List<Long> oldIds = new ArrayList<Long>();
		String[] two = { "u1", "u2" };
		// "#" marks a slot with no existing material, so both entries go into added and nothing
		// goes into old; the call returns 2 for the two entries.
		assertEquals(2, service.generatePicTextValues(old, oldIds, added, new String[] { "#", "#" }, 2,
				new String[] { "T1", "T2" }, two, two, two, "OP24N-"));
		// For a new group, savePicTextList returns the id of the main article, which is then used
		// to look up its sub-articles.
		long main = service.savePicTextList(old, oldIds, added);
		assertTrue(main > 0);
		Material q = new Material();
		q.setMainId(main);
		// The first entry is the main article, so the sub-list begins with the second title, T2.
		assertEquals("T2", service.getsubList(q).get(0).getTitle());

		// A keyword that points at the main material and is bound to weixin 24, with a reply
		// cached under the key RedisCache builds for it; saving the group must remove that entry.
		db.update("INSERT INTO keyword (keyword, materialid, orgcode) VALUES ('kw24', ?, 'OP24N-')", main);
		db.update("INSERT INTO weixin_keyword (weixinid, keywordid) SELECT 24, id FROM keyword WHERE keyword='kw24'");
		String key = RedisCache.getKeyWordKey(24L, "kw24");
		RedisCache.setValEx(key, "cached reply", 600);

		old.clear();
		added.clear();
		// On the second pass slot one carries the main id, so it updates T1 to T1b, and slot two
		// adds T3; T2 is not listed and so is dropped from the sub-list.
		service.generatePicTextValues(old, oldIds, added, new String[] { main + "", "#" }, 2,
				new String[] { "T1b", "T3" }, two, two, two, "OP24N-");
		// An edit returns 0 rather than a new main id.
		assertEquals(0, service.savePicTextList(old, oldIds, added));
		assertNull(RedisCache.getVal(key));
		assertEquals("T1b", db.queryForObject("SELECT title FROM material WHERE id=?", String.class, main));
		List<Material> subs = service.getsubList(q);
		assertEquals(1, subs.size());
		assertEquals("T3", subs.get(0).getTitle());
		// Null arrays with a count of 0 produce no entries.
		assertEquals(0, service.generatePicTextValues(old, oldIds, added, null, 0, null, null, null, null, "OP24N-"));
		// "#" parses to null, the marker for a slot with no existing id.
		assertNull(service.parseStringToId("#"));
	}
}
