/*
 * Boots the shared context through TestContext and checks two things. First, every service bean,
 * with proxies unwrapped to their targets, has a value in each application-typed field that has a
 * setter. Second, some ScheduledTaskRegistrar holds a cron task for a method named excpool that
 * fires every ten seconds.
 */
package com.bellalor.mgt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.aop.framework.Advised;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;
import org.springframework.scheduling.support.ScheduledMethodRunnable;

/** The web app's context starts with every bean wired, and JobPool.excpool is scheduled every 10 s. */
public class ApplicationContextTest {

	@Test
	public void everyBeanStartsWithItsSettersWired() throws Exception {
		ApplicationContext ctx = TestContext.get();
		for (String name : ctx.getBeanDefinitionNames()) {
			Object bean = ctx.getBean(name);
			if (bean instanceof Advised) {
				// Fields are read on the real service, not on the proxy that wraps it.
				bean = ((Advised) bean).getTargetSource().getTarget();
			}
			if (!bean.getClass().getName().startsWith("com.bellalor.mgt.service")) {
				continue;
			}
			// every service field that has a setter is wired
			for (Field f : fields(bean.getClass())) {
				// Library-typed fields and fields without a setter are not required to be set.
				if (f.getType().getName().startsWith("com.bellalor.mgt.") && hasSetter(bean.getClass(), f)) {
					f.setAccessible(true);
					assertNotNull(name + "." + f.getName(), f.get(bean));
				}
			}
		}
		assertNotNull(ctx.getBean("weiXinOpenService"));
		assertNotNull(ctx.getBean("WXMenuDao"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void excpoolIsScheduledEveryTenSeconds() throws Exception {
		boolean found = false;
		// Spring keeps cronTasks private, so it is opened by reflection.
		Field tasks = ScheduledTaskRegistrar.class.getDeclaredField("cronTasks");
		tasks.setAccessible(true);
		for (ScheduledTaskRegistrar r : TestContext.get().getBeansOfType(ScheduledTaskRegistrar.class).values()) {
			for (CronTask t : (List<CronTask>) tasks.get(r)) {
				ScheduledMethodRunnable m = (ScheduledMethodRunnable) t.getRunnable();
				// The |= keeps found true once any task matches. Seconds come first in the
				// expression, so 0/10 fires at seconds 0, 10, 20, 30, 40 and 50.
				found |= "excpool".equals(m.getMethod().getName()) && "0/10 * * * * *".equals(t.getExpression());
			}
		}
		assertTrue(found);
	}

	private static List<Field> fields(Class<?> c) {
		List<Field> l = new ArrayList<Field>();
		// Stops before Object, so inherited fields are checked too.
		for (; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				l.add(f);
			}
		}
		return l;
	}

	private static boolean hasSetter(Class<?> c, Field f) {
		String n = f.getName();
		for (java.lang.reflect.Method m : c.getMethods()) {
			// Case is ignored, so field userDao pairs with setUserDao.
			if (m.getName().equalsIgnoreCase("set" + n) && m.getParameterTypes().length == 1) {
				return true;
			}
		}
		return false;
	}
}
