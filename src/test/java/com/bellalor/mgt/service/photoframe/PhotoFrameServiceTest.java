/*
 * Covers PhotoFrameService for org OP25-. Two frames added under the platform org type are copied
 * to the org on its first list, because it has none of its own. The frames are then marked
 * default, reordered, shared and deleted. The ids helper reads the order and ids that the server
 * path list returns, and the last block checks empty, zero and unknown input.
 */
package com.bellalor.mgt.service.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.photoframe.PhotoFrame;
import com.bellalor.mgt.service.device.DeviceServicePublishTest;

/** Photo frames seeded from the platform's, ordered, shared and deleted. */
public class PhotoFrameServiceTest {

	private PhotoFrame frame(String org, String path) {
		PhotoFrame f = new PhotoFrame();
		f.setOrgcode(org);
		f.setPath(path);
		return f;
	}

	/**
	 * The values are Object because the default frame's id comes back as a string with "#"
	 * appended, while the others are plain ids.
	 */
	private List<Object> ids(PhotoFrameService s, String org) {
		List<Object> l = new java.util.ArrayList<Object>();
		for (Map<String, Object> m : s.serverGetMyPhotoFramePath(org)) {
			l.add(m.get("id"));
		}
		return l;
	}

	@Test
	public void framesSeededOrderedSharedAndDeleted() {
		PhotoFrameService s = TestContext.bean("photoFrameService", PhotoFrameService.class);
		JdbcTemplate db = TestContext.db();
		assertTrue(s.doAdd(frame(Constants.ORG_TYPE_WXC, "wxc25/f1.png"), null));
		assertTrue(s.doAdd(frame(Constants.ORG_TYPE_WXC, "wxc25/f2.png"), null));

		List<PhotoFrame> seeded = s.getPhotoFrameList("OP25-");
		// The first list seeds copies of both platform frames, newest first with serial 1 and the
		// other marked as share space. It also stores 2 as the org's max serial in Redis.
		assertEquals(2, seeded.size());
		assertEquals("wxc25/f2.png", seeded.get(0).getPath());
		assertEquals(1, seeded.get(0).getSerialNum());
		assertEquals(1, seeded.get(1).isIsShareSpace());
		assertEquals("2", RedisCache.hashmapStringGet(RedisCache.REDIS_KEY_PHOTO_FRAME, "OP25-" + Constants.MAX));
		long f2 = seeded.get(0).getId(), f1 = seeded.get(1).getId();

		assertTrue(s.toDefault("OP25-", f1 + ""));
		PhotoFrame own = frame("OP25-", "op25/own.png");
		assertTrue(s.doAdd(own, null));
		// The org's own frame takes the next serial after the two seeded ones, 3.
		assertEquals(3, own.getSerialNum());
		assertTrue(s.doTop("OP25-", own.getId() + ""));
		// The default frame leads, marked with "#", followed by the frame moved to the top and
		// then the remaining one.
		assertEquals(Arrays.<Object> asList(f1 + "#", own.getId(), f2), ids(s, "OP25-"));

		assertTrue(s.doShare("OP25-", own.getId()));
		own.setIsShare(1);
		// A shared frame is only flagged as deleted, while the unshared tmp row is removed, which
		// leaves two frames for the org.
		assertTrue(s.doDelete(own));
		assertEquals(1, db.queryForObject("SELECT isdelete FROM photo_frame WHERE id=?", Integer.class, own.getId()).intValue());
		PhotoFrame tmp = frame("OP25-", "op25/tmp.png");
		s.doAdd(tmp, null);
		assertTrue(s.doDelete(tmp));
		assertEquals(0, db.queryForObject("SELECT COUNT(*) FROM photo_frame WHERE id=?", Integer.class, tmp.getId()).intValue());
		assertEquals(2, s.curUserFrame("OP25-"));

		// Null, empty, zero, unsaved and unknown input each give false or null.
		assertFalse(s.doAdd(null, null));
		assertNull(s.getPhotoFrameList(""));
		assertFalse(s.doTop("", own.getId() + ""));
		assertFalse(s.doShare("OP25-", 0));
		assertFalse(s.doDelete(frame("OP25-", "x")));
		assertNull(s.serverGetMyPhotoFramePath("NONE25-"));
	}
}
