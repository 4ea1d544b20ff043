package com.elverix.doctor;

import static org.junit.Assert.assertNotNull;

import com.elverix.doctor.db.user.cache.UserServer;

import org.junit.Test;

public class LoginTest extends AppTest {

	@Test
	public void registeredAccountOpensHome() throws Exception {
		assertNotNull(loginToMain());
		assertNotNull(UserServer.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).queryNowUser());
	}
}
