/*
 * The stand-in booking server's state and transactions (see StubServer): agents, sessions and what
 * they booked, answered from memory as PWBResponse objects.
 */
package com.belvenix.stubserver;

import com.belvenix.zyborder.entitys.IdentityInfo;
import com.belvenix.zyborder.entitys.PWBRequest;
import com.belvenix.zyborder.entitys.PWBResponse;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Booking {

	/** An agent as the data file holds it. */
	static class Agent {
		String login;
		String password;
		String corpCode;
		String privateKey;
		double balance;
	}

	/** What the data file holds. */
	static class Data {
		String newestVersion;
		List<Agent> agents = new ArrayList<Agent>();
	}

	private final Data data;

	/** Each agent's latest session id, by login. */
	private final Map<String, String> sessions = new HashMap<String, String>();

	public Booking(File dataFile) throws IOException {
		data = new Gson().fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), Data.class);
	}

	public String newestVersion(String pkgName) {
		return data.newestVersion;
	}

	Agent agent(String login) {
		for (Agent agent : data.agents) {
			if (agent.login.equals(login)) {
				return agent;
			}
		}
		return null;
	}

	static PWBResponse failure(PWBRequest request, String description) {
		PWBResponse response = new PWBResponse();
		response.setTransactionName(request == null ? null : request.getTransactionName());
		response.setCode("1");
		response.setDescription(description);
		return response;
	}

	private static PWBResponse success(PWBRequest request) {
		PWBResponse response = new PWBResponse();
		response.setTransactionName(request.getTransactionName());
		response.setCode("0");
		response.setDescription("成功");
		return response;
	}

	/** Checks who sent request and its sign over signed, then carries out its transaction. */
	public synchronized PWBResponse answer(PWBRequest request, String signed, String sign) {
		IdentityInfo identity = request.getIdentityInfo();
		Agent agent = identity == null ? null : agent(identity.getUserName());
		if (agent == null || !agent.corpCode.equals(identity.getCorpCode())) {
			return failure(request, "用户名或企业号错误");
		}
		if (!StubServer.signOk(signed, agent.privateKey, sign)) {
			return failure(request, "签名错误");
		}
		if ("MOBILE_USER_LOGIN".equals(request.getTransactionName())) {
			if (!agent.password.equals(identity.getPassword())) {
				return failure(request, "密码错误");
			}
			String sessionId = UUID.randomUUID().toString();
			sessions.put(agent.login, sessionId);
			PWBResponse response = success(request);
			response.setSessionId(sessionId);
			return response;
		}
		if (identity.getSessionId() == null || !identity.getSessionId().equals(sessions.get(agent.login))) {
			return failure(request, "用户在其它地方登录");
		}
		return failure(request, "不支持的交易");
	}
}
