/*
 * Tests logon and session handling through the SessionManager singleton against the seeded
 * repository: live and stand-alone sessions, refused logons, logon from a session token, events on
 * changing the active session, disposal, session details, and password change and expiry. A null
 * user name, or all nulls, gives a stand-alone session instead of an error. Every test that
 * changes a repository row or the password undoes it in a finally block, because the other tests
 * log on through Fixture with the seeded credentials.
 */
package com.sap.translation.cms.client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.internal.CmsServer;
import com.sap.translation.cms.client.core.internal.CMSCoreMessages;
import com.sap.translation.cms.client.core.session.Session;
import com.sap.translation.cms.client.core.session.SessionManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SessionTest {

	private final SessionManager manager = SessionManager.getInstance();

	/**
	 * Reads the private sessions map of the CmsServer singleton by reflection, which gives the
	 * number of sessions still open on the server.
	 */
	private static int openSessions() throws Exception {
		Field sessions = CmsServer.class.getDeclaredField("sessions");
		sessions.setAccessible(true);
		return ((Map<?, ?>) sessions.get(CmsServer.getInstance())).size();
	}

	@Test
	public void logonOpensALiveSessionOnlyWithTheApplicationObjectAndTheRightPassword() throws Exception {
		Session session = Fixture.logon();
		assertFalse(session.isStandAlone());
		assertEquals("alice", session.getUserName());
		// A null user name gives a stand-alone session rather than a logon failure.
		assertTrue(manager.logon(null, "secret", "cms1.example.com", "secEnterprise").isStandAlone());
		try {
			manager.logon("alice", "wrong", "cms1.example.com", "secEnterprise");
			fail();
		} catch (RuntimeException e) {
			// A wrong password surfaces as a RuntimeException that wraps the SDK's SDKException.
			assertTrue(e.getCause() instanceof SDKException);
		}
		// The count is taken before the refused logons, so that any session they leave open would
		// show up as a difference.
		int open = openSessions();
		// Giving the object with id 4 another CUID makes the next logon fail with
		// ERR_INVALID_USER_RIGHTS; the finally block puts the seeded CUID back.
		Fixture.sql("UPDATE OBJECTS SET CUID = ? WHERE ID = ?", "moved", 4);
		try {
			Fixture.logon();
			fail();
		} catch (TransMgrCmsException e) {
			assertEquals(CMSCoreMessages.ERR_INVALID_USER_RIGHTS, e.getMessage());
			// Neither the refused logon nor a refused logon from a token stays open on the server
			assertEquals(open, openSessions());
			try {
				// A token from the earlier live session is refused in the same way, and it must
				// not leave a server session open either.
				manager.getSession(session.getSessionToken());
				fail();
			} catch (TransMgrCmsException refused) {
				assertEquals(open, openSessions());
			}
		} finally {
			Fixture.sql("UPDATE OBJECTS SET CUID = ? WHERE ID = ?", "AeHuywedXKRPl6V1sOVZNtA", 4);
		}
	}

	@Test
	public void logonFromATokenOpensAnotherSessionOfTheSameUser() {
		Session first = Fixture.logon();
		// Logging on with a token gives a new live session for the same user with its own token,
		// while a null token gives a stand-alone session.
		Session second = manager.getSession(first.getSessionToken());
		assertFalse(second.isStandAlone());
		assertEquals("alice", second.getUserName());
		assertNotEquals(first.getSessionToken(), second.getSessionToken());
		assertTrue(manager.getSession(null).isStandAlone());
	}

	@Test
	public void activeSessionChangesAreSentAndDisposeLogsOff() {
		Session session = Fixture.logon();
		final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		PropertyChangeListener listener = events::add;
		manager.addPropertyChangeListener(listener);
		try {
			Session old = manager.getActiveSession();
			// setActiveSession returns the session it replaced; setting the same session again
			// returns null and sends no second event, so exactly one event arrives.
			assertSame(old, manager.setActiveSession(session));
			assertNull(manager.setActiveSession(session));
			assertEquals(1, events.size());
			assertEquals(SessionManager.ACTIVE_SESSION, events.get(0).getPropertyName());
			assertSame(session, events.get(0).getNewValue());
		} finally {
			// Removed in finally, so the singleton keeps no listener from this test.
			manager.removePropertyChangeListener(listener);
		}
		// dispose logs the session off, so any later call on it throws a RuntimeException that
		// wraps SDKException.
		manager.dispose();
		try {
			session.getUserName();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof SDKException);
		}
	}

	@Test
	public void sessionDetailsAndPasswordChange() throws Exception {
		Session session = Fixture.logon();
		assertEquals("cms1.example.com", session.getClusterName());
		// The config name is the part of the cluster name before its first dot; the next test
		// shows that a name without a dot is used whole.
		assertEquals("cms1", session.getConfigName());
		assertEquals("secEnterprise", session.getAuthenticationMode());
		assertTrue(session.getSessionToken().length() > 0);
		// The seeded password does not expire today, so no change is required, and a live session
		// may change its password.
		assertFalse(session.hasToChangePassword());
		assertTrue(session.canChangePassword());
		try {
			session.changePassword("wrong", "new");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof SDKException);
		}
		// The finally block sets the password back even if logging on with the new one fails, so
		// that later Fixture.logon calls still succeed.
		session.changePassword("secret", "new");
		try {
			assertFalse(manager.logon("alice", "new", "cms1", "secEnterprise").isStandAlone());
		} finally {
			session.changePassword("new", "secret");
		}
	}

	@Test
	public void configNameWithoutADotIsTheWholeClusterMember() {
		assertEquals("cms1", manager.logon("alice", "secret", "cms1", "secEnterprise").getConfigName());
	}

	@Test
	public void passwordExpiringTodayHasToChange() throws Exception {
		// A password that expires today must be changed at logon; the finally block moves the
		// expiry back to the seeded far-off date.
		Fixture.sql("UPDATE USERS SET PASSWORD_EXPIRY = ? WHERE NAME = ?", java.time.LocalDate.now(), "alice");
		try {
			assertTrue(Fixture.logon().hasToChangePassword());
		} finally {
			Fixture.sql("UPDATE USERS SET PASSWORD_EXPIRY = ? WHERE NAME = ?", java.time.LocalDate.of(2099, 12, 31), "alice");
		}
	}

	@Test
	public void standAloneSessionAnswersEmptyAndRefusesAPasswordChange() {
		// With all nulls the session answers with empty strings rather than null, and refuses a
		// password change with IllegalStateException.
		Session session = manager.logon(null, null, null, null);
		assertEquals("", session.getUserName());
		assertEquals("", session.getSessionToken());
		assertFalse(session.canChangePassword());
		try {
			session.changePassword("a", "b");
			fail();
		} catch (IllegalStateException e) {
			// refused
		}
	}
}
