/*
 * Stand-in for the enterprise repository server and its translation service (stubs/, not the real
 * server). Objects, users and translations live in an in-memory H2 database: the schema of
 * schema.sql beside this class, seeded from the SQL script that the system property
 * cms.repository.script names. A query keeps the WHERE clause of its text unchanged and reads every
 * table of its FROM list from the same objects; TOP n caps the rows.
 */
package com.crystaldecisions.sdk.framework.internal;

import com.businessobjects.sdk.oca2.translation.internal.TranslationServiceException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation;

import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.RunScript;

public final class CmsServer implements ISessionMgr {

	public static final String SCRIPT_PROPERTY = "cms.repository.script";

	public static final String URL = "jdbc:h2:mem:cms;DB_CLOSE_DELAY=-1";

	private static final Pattern QUERY = Pattern.compile(
			"\\s*SELECT\\s+(?:TOP\\s+(\\d+)\\s+)?.*?\\sFROM\\s+(.+?)\\s+WHERE\\s+(.*)",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private static CmsServer instance;

	private final Connection connection;

	/**
	 * Live sessions by logon token.
	 */
	private final Map<String, EnterpriseSession> sessions = new HashMap<String, EnterpriseSession>();

	private CmsServer(Connection connection) {
		this.connection = connection;
	}

	public static synchronized CmsServer getInstance() throws SDKException {
		if (instance == null) {
			try {
				Connection connection = DriverManager.getConnection(URL);
				try (InputStream schema = CmsServer.class.getResourceAsStream("schema.sql")) {
					RunScript.execute(connection, new InputStreamReader(schema, StandardCharsets.UTF_8));
				}
				String script = System.getProperty(SCRIPT_PROPERTY);
				if (script != null) {
					try (Reader reader = new FileReader(script, StandardCharsets.UTF_8)) {
						RunScript.execute(connection, reader);
					}
				}
				instance = new CmsServer(connection);
			} catch (Exception e) {
				throw new SDKException.OCAFramework("The repository cannot be opened", e);
			}
		}
		return instance;
	}

	public IEnterpriseLogonInformation createLogonInfo() {
		// The client type only labels a logon; this server serves every client alike.
		return clientType -> {
		};
	}

	/**
	 * Only the user name and password are checked here, against the USERS table. The CMS name and
	 * authentication are kept as labels and logonInfo is ignored, whereas the real SDK connects to
	 * the named CMS and authenticates through the given method.
	 */
	public synchronized IEnterpriseSession logonEx(String userName, String password,
			String cmsName, String authentication, IEnterpriseLogonInformation logonInfo)
			throws SDKException {
		try (PreparedStatement statement = connection
				.prepareStatement("SELECT ID FROM USERS WHERE NAME = ? AND PASSWORD = ?")) {
			statement.setString(1, userName);
			statement.setString(2, password);
			if (!statement.executeQuery().next())
				throw new SDKException("Invalid user name or password for " + userName, null);
		} catch (SQLException e) {
			throw new SDKException(e.getMessage(), e);
		}
		return open(userName, cmsName, authentication);
	}

	public synchronized IEnterpriseSession getSession(String logonToken) throws SDKException {
		EnterpriseSession session = sessions.get(logonToken);
		if (session == null)
			throw new SDKException("No live session for the logon token " + logonToken, null);
		return session;
	}

	public synchronized IEnterpriseSession logonWithTokenEx(String logonToken,
			IEnterpriseLogonInformation logonInfo) throws SDKException {
		EnterpriseSession session = (EnterpriseSession) getSession(logonToken);
		return open(session.userName, session.cmsName, session.authentication);
	}

	private EnterpriseSession open(String userName, String cmsName, String authentication) {
		String token = cmsName + "@" + UUID.randomUUID();
		EnterpriseSession session = new EnterpriseSession(this, userName, cmsName, authentication, token);
		sessions.put(token, session);
		return session;
	}

	synchronized void logoff(String token) {
		sessions.remove(token);
	}

	synchronized IInfoObjects query(String text) throws SDKException {
		Matcher matcher = QUERY.matcher(text);
		if (!matcher.matches())
			throw new SDKException("Unsupported query: " + text, null);
		// The SELECT list of the query text is dropped, so every column of each row comes back,
		// unlike the real server, which returns the properties the query asks for.
		StringBuilder sql = new StringBuilder("SELECT * FROM (");
		String[] tables = matcher.group(2).split(",");
		for (int i = 0; i < tables.length; i++) {
			sql.append(i == 0 ? "" : " UNION ").append("SELECT * FROM ").append(tables[i].trim());
		}
		sql.append(") O WHERE ").append(matcher.group(3)).append(" ORDER BY SI_ID");
		InfoObjects result = new InfoObjects();
		try (Statement statement = connection.createStatement()) {
			if (matcher.group(1) != null)
				statement.setMaxRows(Integer.parseInt(matcher.group(1)));
			ResultSet rows = statement.executeQuery(sql.toString());
			ResultSetMetaData meta = rows.getMetaData();
			while (rows.next()) {
				InfoObjects.Properties properties = new InfoObjects.Properties();
				for (int c = 1; c <= meta.getColumnCount(); c++) {
					Object value = rows.getObject(c);
					properties.put(meta.getColumnLabel(c),
							value instanceof Timestamp ? new Date(((Timestamp) value).getTime()) : value);
				}
				// SI_PATH is attached to every row, whether or not the query selected it.
				properties.put("SI_PATH", path((Integer) properties.get("SI_PARENT_FOLDER")));
				result.add(new InfoObjects.InfoObject(properties));
			}
		} catch (SQLException e) {
			throw new SDKException(e.getMessage(), e);
		}
		return result;
	}

	/**
	 * The folders above an object, from its folder (number 1) up to the top one.
	 */
	private InfoObjects.Properties path(Integer folderId) throws SQLException {
		InfoObjects.Properties path = new InfoObjects.Properties();
		int count = 0;
		try (PreparedStatement statement = connection
				.prepareStatement("SELECT NAME, PARENT_ID FROM OBJECTS WHERE ID = ?")) {
			while (folderId != null) {
				statement.setInt(1, folderId);
				ResultSet row = statement.executeQuery();
				if (!row.next())
					break;
				count++;
				path.put("SI_FOLDER_ID" + count, folderId);
				path.put("SI_FOLDER_NAME" + count, row.getString(1));
				folderId = row.getInt(2);
			}
		}
		path.put("SI_NUM_FOLDERS", count);
		return path;
	}

	synchronized long getPasswordExpiry(String userName) throws SDKException {
		try (PreparedStatement statement = connection
				.prepareStatement("SELECT PASSWORD_EXPIRY FROM USERS WHERE NAME = ?")) {
			statement.setString(1, userName);
			ResultSet row = statement.executeQuery();
			row.next();
			LocalDate expiry = row.getObject(1, LocalDate.class);
			return expiry == null ? Long.MAX_VALUE : ChronoUnit.DAYS.between(LocalDate.now(), expiry);
		} catch (SQLException e) {
			throw new SDKException(e.getMessage(), e);
		}
	}

	synchronized void setPassword(String userName, String oldPassword, String newPassword)
			throws SDKException {
		try (PreparedStatement statement = connection
				.prepareStatement("UPDATE USERS SET PASSWORD = ? WHERE NAME = ? AND PASSWORD = ?")) {
			statement.setString(1, newPassword);
			statement.setString(2, userName);
			statement.setString(3, oldPassword);
			if (statement.executeUpdate() == 0)
				throw new SDKException("The old password of " + userName + " is wrong", null);
		} catch (SQLException e) {
			throw new SDKException(e.getMessage(), e);
		}
	}

	synchronized InputStream extractTranslations(String cuid) throws TranslationServiceException {
		try (PreparedStatement statement = connection
				.prepareStatement("SELECT CONTENT FROM TRANSLATIONS WHERE CUID = ?")) {
			statement.setString(1, cuid);
			ResultSet row = statement.executeQuery();
			if (!row.next())
				throw new TranslationServiceException("No translations for " + cuid, null);
			return new ByteArrayInputStream(row.getString(1).getBytes(StandardCharsets.UTF_8));
		} catch (SQLException e) {
			throw new TranslationServiceException(e.getMessage(), e);
		}
	}

	synchronized InputStream saveTranslations(String cuid, byte[] content, boolean force)
			throws TranslationServiceException {
		try (PreparedStatement statement = connection.prepareStatement(
				"MERGE INTO TRANSLATIONS (CUID, CONTENT) KEY (CUID) SELECT CUID, ? FROM OBJECTS WHERE CUID = ?")) {
			statement.setString(1, new String(content, StandardCharsets.UTF_8));
			statement.setString(2, cuid);
			if (statement.executeUpdate() == 0)
				throw new TranslationServiceException("No document " + cuid, null);
		} catch (SQLException e) {
			throw new TranslationServiceException(e.getMessage(), e);
		}
		String report = "Published " + content.length + " bytes of translations to " + cuid
				+ (force ? " (forced)" : "");
		return new ByteArrayInputStream(report.getBytes(StandardCharsets.UTF_8));
	}
}
