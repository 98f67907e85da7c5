/*
 * The stand-in booking server's state and transactions (see StubServer): agents, sessions,
 * suppliers, tickets, rooms, packages, orders and contacts, loaded from the data file and answered
 * from memory as PWBResponse objects.
 */
package com.belvenix.stubserver;

import com.belvenix.zyborder.entitys.CorpInfo;
import com.belvenix.zyborder.entitys.CorpInfos;
import com.belvenix.zyborder.entitys.FamilyOrder;
import com.belvenix.zyborder.entitys.FamilyOrders;
import com.belvenix.zyborder.entitys.GoodsInfo;
import com.belvenix.zyborder.entitys.GoodsInfos;
import com.belvenix.zyborder.entitys.HotelBuyOrderRequset;
import com.belvenix.zyborder.entitys.HotelOrderDetailDto;
import com.belvenix.zyborder.entitys.HotelOrderDetailDtos;
import com.belvenix.zyborder.entitys.HotelTicket;
import com.belvenix.zyborder.entitys.HotelTickets;
import com.belvenix.zyborder.entitys.IdentityInfo;
import com.belvenix.zyborder.entitys.MobileSearchParam;
import com.belvenix.zyborder.entitys.MobileStatisticsReport;
import com.belvenix.zyborder.entitys.Order;
import com.belvenix.zyborder.entitys.PWBRequest;
import com.belvenix.zyborder.entitys.PWBResponse;
import com.belvenix.zyborder.entitys.Product;
import com.belvenix.zyborder.entitys.ProductList;
import com.belvenix.zyborder.entitys.ReturnTicket;
import com.belvenix.zyborder.entitys.ScenicInfo;
import com.belvenix.zyborder.entitys.ScenicInfos;
import com.belvenix.zyborder.entitys.ScenicOrder;
import com.belvenix.zyborder.entitys.ScenicOrders;
import com.belvenix.zyborder.entitys.StatisticScenicTicket;
import com.belvenix.zyborder.entitys.StatisticScenicTickets;
import com.belvenix.zyborder.entitys.SubOrderMobile;
import com.belvenix.zyborder.entitys.SubOrderMobiles;
import com.belvenix.zyborder.entitys.UsrLinkMan;
import com.belvenix.zyborder.entitys.UsrLinkMans;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Booking {

	static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/** An agent as the data file holds it. */
	static class Agent {
		String login;
		String password;
		String corpCode;
		String privateKey;
		BigDecimal balance;
	}

	/** A supplier's scenic ticket or package; for a package, contents lists what it holds. */
	static class Goods {
		String code;
		String ticketTypeId;
		String supplyCode;
		String scenic;
		String name;
		BigDecimal price;
		int storeNum;
		String isReturn;
		String beforeOccDate;
		String laterOccDate;
		String returnFree;
		String startDate;
		String endDate;
		List<Goods> contents;
		int quantity;
	}

	/** A supplier's hotel room type, priced per night, with rooms left. */
	static class Room {
		String code;
		String supplyCode;
		String hotel;
		String name;
		BigDecimal price;
		int rooms;
	}

	/** A booking of an agent: type is scenic, family or hotel. */
	static class Booked {
		String orderCode;
		String agent;
		String type;
		String goodsCode;
		String goodsName;
		String corpName;
		String occDate;
		String startDate;
		String endDate;
		BigDecimal price;
		int quantity;
		int nights = 1;
		int checked;
		int returned;
		boolean paid;
		boolean cancelled;
		String linkName;
		String tel;
		String certificateNo;
		int daysAgo;
		String orderTime;

		BigDecimal total() {
			return price.multiply(BigDecimal.valueOf((long) quantity * nights));
		}

		String checkStatus() {
			if (cancelled || (checked > 0 && checked >= quantity - returned)) {
				return "checked";
			}
			return checked > 0 ? "checking" : "un_check";
		}
	}

	static class Contact {
		String agent;
		String id;
		String name;
		String tel;
		String certificateNo;
	}

	/** What the data file holds. */
	static class Data {
		String newestVersion;
		List<Agent> agents = new ArrayList<Agent>();
		List<CorpInfo> suppliers = new ArrayList<CorpInfo>();
		List<Goods> tickets = new ArrayList<Goods>();
		List<Goods> packages = new ArrayList<Goods>();
		List<Room> rooms = new ArrayList<Room>();
		List<Booked> orders = new ArrayList<Booked>();
		List<Contact> contacts = new ArrayList<Contact>();
	}

	private final Data data;

	/** Each agent's latest session id, by login. */
	private final Map<String, String> sessions = new HashMap<String, String>();

	private int nextNumber = 1000;

	public Booking(File dataFile) throws IOException {
		data = new Gson().fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), Data.class);
		for (Booked order : data.orders) {
			Calendar time = Calendar.getInstance();
			time.add(Calendar.DAY_OF_MONTH, -order.daysAgo);
			order.orderTime = new SimpleDateFormat(DATE_TIME).format(time.getTime());
		}
	}

	public String newestVersion(String pkgName) {
		return data.newestVersion;
	}

	public synchronized BigDecimal balance(String login) {
		return agent(login).balance;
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
		PWBResponse response = carryOut(request, signed, sign);
		wrap(response);
		return response;
	}

	private PWBResponse carryOut(PWBRequest request, String signed, String sign) {
		IdentityInfo identity = request.getIdentityInfo();
		Agent agent = identity == null ? null : agent(identity.getUserName());
		if (agent == null || !agent.corpCode.equals(identity.getCorpCode())) {
			return failure(request, "用户名或企业号错误");
		}
		if (!StubServer.signOk(signed, agent.privateKey, sign)) {
			return failure(request, "签名错误");
		}
		String name = request.getTransactionName();
		if ("MOBILE_USER_LOGIN".equals(name)) {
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
		MobileSearchParam param = request.getMobileSearchParam();
		if ("MOBILE_LIST_SUPPLY".equals(name)) {
			return listSupply(request, param);
		} else if ("MOBILE_LIST_SCENIC_TICKET".equals(name)) {
			return listScenicTickets(request, param);
		} else if ("MOBILE_LIST_FAMILY_TICKET".equals(name)) {
			return listPackages(request, param);
		} else if ("MOBILE_LIST_FAMILY_TICKET_DETAIL".equals(name)) {
			return listPackageContents(request, param);
		} else if ("MOBILE_LIST_HOTEL_TICKET".equals(name)) {
			return listRooms(request, param);
		} else if ("MOBILE_ADD_ORDER".equals(name) || "MOBILE_ADD_FAMILY_ORDER".equals(name)) {
			return addOrder(request, agent);
		} else if ("MOBILE_ADD_HOTEL".equals(name)) {
			return addHotelOrder(request, agent);
		} else if ("MOBILE_PAY_ORDER".equals(name)) {
			return pay(request, agent);
		} else if ("MOBILE_LIST_ORDER".equals(name) || "MOBILE_ORDER_QUERY_HOTEL".equals(name)) {
			return listOrders(request, agent, param);
		} else if ("MOBILE_RETURN_ORDER".equals(name)) {
			ReturnTicket ticket = request.getOrderRequest().getReturnTickets().getReturnTicket();
			return returnTickets(request, agent, ticket.getOrderCode(), parseInt(ticket.getReturnNum()));
		} else if ("MOBILE_RETURN_HOTEL".equals(name)) {
			return cancelHotel(request, agent, request.getHotelOrderRetreatRequest().getThirdCode());
		} else if ("MOBILE_STATISTICS_REPORT".equals(name)) {
			return report(request, agent, param);
		} else if ("MOBILE_LIST_LINK_MAN".equals(name)) {
			return listContacts(request, agent, param);
		} else if ("MOBILE_ADD_LINK_MAN".equals(name)) {
			return saveContact(request, agent, request.getUsrLinkMan());
		} else if ("MOBILE_DELETE_LINK_MAN".equals(name)) {
			return deleteContact(request, agent, request.getUsrLinkMan());
		}
		return failure(request, "不支持的交易");
	}

	/** The app reads these wrappers of a transaction's reply without checking them, so each is there. */
	private static void wrap(PWBResponse response) {
		String name = String.valueOf(response.getTransactionName());
		if (name.equals("MOBILE_LIST_LINK_MAN") && response.getUsrLinkMans() == null) {
			response.setUsrLinkMans(new UsrLinkMans());
		} else if (name.equals("MOBILE_LIST_SUPPLY") && response.getCorpInfos() == null) {
			response.setCorpInfos(new CorpInfos());
		} else if (name.equals("MOBILE_LIST_SCENIC_TICKET") && response.getScenicInfos() == null) {
			response.setScenicInfos(new ScenicInfos());
		} else if (name.startsWith("MOBILE_LIST_FAMILY_TICKET") && response.getGoodsInfos() == null) {
			response.setGoodsInfos(new GoodsInfos());
		} else if ((name.equals("MOBILE_LIST_ORDER") || name.equals("MOBILE_ORDER_QUERY_HOTEL"))
				&& response.getSubOrderMobiles() == null) {
			response.setSubOrderMobiles(new SubOrderMobiles());
		} else if (name.equals("MOBILE_STATISTICS_REPORT") && response.getMobileStatisticsReport() == null) {
			MobileStatisticsReport report = new MobileStatisticsReport();
			report.setStatisticScenicTickets(new StatisticScenicTickets());
			response.setMobileStatisticsReport(report);
		}
	}

	private static boolean blank(String text) {
		return text == null || text.trim().isEmpty();
	}

	/** text as a number, or -1 when it is none, which no price matches. */
	private static BigDecimal decimal(String text) {
		try {
			return new BigDecimal(text.trim());
		} catch (RuntimeException e) {
			return BigDecimal.ONE.negate();
		}
	}

	private static int parseInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** At most param's length (100 when it has none) of list, from its firstResult on. */
	private static <T> List<T> limit(List<T> list, MobileSearchParam param) {
		int length = param == null || blank(param.getLength()) ? 100 : parseInt(param.getLength());
		int first = Math.min(param == null || blank(param.getFirstResult()) ? 0 : parseInt(param.getFirstResult()), list.size());
		return new ArrayList<T>(list.subList(first, Math.min(first + length, list.size())));
	}

	private static <T> List<T> nullIfEmpty(List<T> list) {
		return list.isEmpty() ? null : list;
	}

	private String supplierName(String code) {
		for (CorpInfo supplier : data.suppliers) {
			if (supplier.getCode().equals(code)) {
				return supplier.getName();
			}
		}
		return null;
	}

	private PWBResponse listSupply(PWBRequest request, MobileSearchParam param) {
		List<CorpInfo> found = new ArrayList<CorpInfo>();
		for (CorpInfo supplier : data.suppliers) {
			if (param == null || blank(param.getCorpName()) || supplier.getName().contains(param.getCorpName())) {
				found.add(supplier);
			}
		}
		PWBResponse response = success(request);
		response.setCorpInfos(new CorpInfos());
		response.getCorpInfos().setCorpInfos(nullIfEmpty(limit(found, param)));
		return response;
	}

	/** The goods of param's supplier whose code is param's goods code, or whose name holds its keyword. */
	private List<Goods> find(List<Goods> goods, MobileSearchParam param) {
		List<Goods> found = new ArrayList<Goods>();
		for (Goods item : goods) {
			if (item.supplyCode.equals(param.getSupplyCode())
					&& (blank(param.getGoodsCode()) || item.code.equals(param.getGoodsCode()))
					&& (blank(param.getGoodsName()) || item.name.contains(param.getGoodsName())
							|| (item.scenic != null && item.scenic.contains(param.getGoodsName())))) {
				found.add(item);
			}
		}
		return limit(found, param);
	}

	private GoodsInfo goodsInfo(Goods item) {
		GoodsInfo info = new GoodsInfo();
		info.setCode(item.code);
		info.setTicketTypeId(item.ticketTypeId);
		info.setName(item.name);
		info.setPrice(item.price.toPlainString());
		info.setStoreNum(String.valueOf(item.storeNum));
		info.setIsReturn(item.isReturn);
		info.setBeforeOccDate(item.beforeOccDate);
		info.setLaterOccDate(item.laterOccDate);
		info.setReturnFree(item.returnFree);
		info.setStartDate(item.startDate);
		info.setEndDate(item.endDate);
		return info;
	}

	private PWBResponse listScenicTickets(PWBRequest request, MobileSearchParam param) {
		Map<String, List<GoodsInfo>> byScenic = new LinkedHashMap<String, List<GoodsInfo>>();
		for (Goods item : find(data.tickets, param)) {
			if (!byScenic.containsKey(item.scenic)) {
				byScenic.put(item.scenic, new ArrayList<GoodsInfo>());
			}
			byScenic.get(item.scenic).add(goodsInfo(item));
		}
		List<ScenicInfo> scenics = new ArrayList<ScenicInfo>();
		for (Map.Entry<String, List<GoodsInfo>> entry : byScenic.entrySet()) {
			ScenicInfo scenic = new ScenicInfo();
			scenic.setName(entry.getKey());
			scenic.setGoodsInfos(new GoodsInfos());
			scenic.getGoodsInfos().setGoodsInfo(entry.getValue());
			scenics.add(scenic);
		}
		PWBResponse response = success(request);
		response.setScenicInfos(new ScenicInfos());
		response.getScenicInfos().setScenicInfos(nullIfEmpty(scenics));
		return response;
	}

	private PWBResponse goodsInfos(PWBRequest request, List<GoodsInfo> infos) {
		PWBResponse response = success(request);
		response.setGoodsInfos(new GoodsInfos());
		response.getGoodsInfos().setGoodsInfo(nullIfEmpty(infos));
		return response;
	}

	private PWBResponse listPackages(PWBRequest request, MobileSearchParam param) {
		List<GoodsInfo> infos = new ArrayList<GoodsInfo>();
		for (Goods item : find(data.packages, param)) {
			infos.add(goodsInfo(item));
		}
		return goodsInfos(request, infos);
	}

	private PWBResponse listPackageContents(PWBRequest request, MobileSearchParam param) {
		List<GoodsInfo> infos = new ArrayList<GoodsInfo>();
		for (Goods item : data.packages) {
			if (item.ticketTypeId.equals(param.getTicketTypeId())) {
				for (Goods content : item.contents) {
					GoodsInfo info = goodsInfo(content);
					info.setQuantity(String.valueOf(content.quantity));
					infos.add(info);
				}
			}
		}
		return goodsInfos(request, infos);
	}

	private static Date parse(String text, String format) {
		try {
			return new SimpleDateFormat(format).parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException(text, e);
		}
	}

	private static int nights(String start, String end) {
		long millis = parse(end, DATE_TIME).getTime() - parse(start, DATE_TIME).getTime();
		return (int) Math.round(millis / (24 * 60 * 60 * 1000.0));
	}

	private PWBResponse listRooms(PWBRequest request, MobileSearchParam param) {
		int nights = nights(param.getStartDate(), param.getEndDate());
		if (nights < 1) {
			return failure(request, "离店日期须晚于入住日期");
		}
		List<HotelTicket> found = new ArrayList<HotelTicket>();
		for (Room room : data.rooms) {
			if (room.supplyCode.equals(param.getSupplyCode()) && (blank(param.getGoodsName())
					|| room.hotel.contains(param.getGoodsName()) || room.name.contains(param.getGoodsName()))) {
				HotelTicket ticket = new HotelTicket();
				ticket.setBuildName(room.hotel);
				ticket.setTicketTypeActiveName(room.name);
				ticket.setTicketTypeActiveCode(room.code);
				ticket.setHotelRoomTypeId(room.code);
				ticket.setPriceInter(room.price.toPlainString());
				ticket.setTotalPriceInter(room.price.multiply(BigDecimal.valueOf(nights)).toPlainString());
				ticket.setOccDate(param.getStartDate());
				ticket.setOffDate(param.getEndDate());
				ticket.setPlayDays(String.valueOf(nights));
				ticket.setStoreNum(String.valueOf(room.rooms));
				found.add(ticket);
			}
		}
		PWBResponse response = success(request);
		if (!found.isEmpty()) {
			response.setHotelTickets(new HotelTickets());
			response.getHotelTickets().setHotelTicket(limit(found, param));
		}
		return response;
	}

	private String newCode(String prefix) {
		return prefix + (nextNumber++);
	}

	private Booked book(Agent agent, String type, String linkName, String tel, String certificateNo) {
		Booked booked = new Booked();
		booked.agent = agent.login;
		booked.type = type;
		booked.linkName = linkName;
		booked.tel = tel;
		booked.certificateNo = certificateNo;
		booked.orderTime = new SimpleDateFormat(DATE_TIME).format(new Date());
		return booked;
	}

	private Goods goods(String code) {
		for (List<Goods> list : Arrays.asList(data.tickets, data.packages)) {
			for (Goods item : list) {
				if (item.code.equals(code)) {
					return item;
				}
			}
		}
		return null;
	}

	/** MOBILE_ADD_ORDER (one scenic order) and MOBILE_ADD_FAMILY_ORDER (one package order). */
	private PWBResponse addOrder(PWBRequest request, Agent agent) {
		Order wanted = request.getOrderRequest().getOrder();
		boolean family = wanted.getFamilyOrders() != null;
		String goodsCode;
		String occDate;
		int quantity;
		String totalPrice;
		if (family) {
			FamilyOrder line = wanted.getFamilyOrders().getFamilyOrder().get(0);
			goodsCode = line.getGoodsCode();
			occDate = line.getOccDate();
			quantity = parseInt(line.getQuantity());
			totalPrice = line.getTotalPrice();
		} else {
			ScenicOrder line = wanted.getScenicOrders().getScenicOrder();
			goodsCode = line.getGoodsCode();
			occDate = line.getOccDate();
			quantity = parseInt(line.getQuantity());
			totalPrice = line.getTotalPrice();
		}
		Goods item = goods(goodsCode);
		if (item == null) {
			return failure(request, "没有这种票");
		}
		if (quantity < 1 || quantity > item.storeNum) {
			return failure(request, "库存不足");
		}
		if (totalPrice != null && item.price.multiply(BigDecimal.valueOf(quantity)).compareTo(decimal(totalPrice)) != 0) {
			return failure(request, "订单金额不符");
		}
		item.storeNum -= quantity;
		Booked booked = book(agent, family ? "family" : "scenic", wanted.getLinkName(), wanted.getLinkMobile(),
				wanted.getCertificateNo());
		booked.orderCode = newCode(family ? "F" : "S");
		booked.goodsCode = item.code;
		booked.goodsName = item.name;
		booked.corpName = supplierName(item.supplyCode);
		booked.occDate = occDate;
		booked.startDate = item.startDate;
		booked.endDate = item.endDate;
		booked.price = item.price;
		booked.quantity = quantity;
		data.orders.add(booked);
		Order order = order(booked);
		if (family) {
			List<FamilyOrder> lines = new ArrayList<FamilyOrder>();
			lines.add(familyOrder(booked, booked.goodsName, quantity, "T"));
			for (Goods content : item.contents) {
				lines.add(familyOrder(booked, content.name, quantity * content.quantity, "F"));
			}
			order.setFamilyOrders(new FamilyOrders());
			order.getFamilyOrders().setFamilyOrder(lines);
		} else {
			ScenicOrder line = new ScenicOrder();
			line.setGoodsCode(booked.goodsCode);
			line.setGoodsName(booked.goodsName);
			line.setCorpName(booked.corpName);
			line.setOccDate(booked.occDate);
			line.setStartDate(booked.startDate);
			line.setEndDate(booked.endDate);
			line.setPrice(booked.price.toPlainString());
			line.setQuantity(String.valueOf(quantity));
			line.setTotalPrice(booked.total().toPlainString());
			order.setScenicOrders(new ScenicOrders());
			order.getScenicOrders().setScenicOrder(line);
		}
		PWBResponse response = success(request);
		response.setOrder(order);
		return response;
	}

	private static FamilyOrder familyOrder(Booked booked, String name, int quantity, String isVm) {
		FamilyOrder line = new FamilyOrder();
		line.setGoodsCode(booked.goodsCode);
		line.setGoodsName(name);
		line.setCorpName(booked.corpName);
		line.setOccDate(booked.occDate);
		line.setStartDate(booked.startDate);
		line.setEndDate(booked.endDate);
		line.setQuantity(String.valueOf(quantity));
		if ("T".equals(isVm)) {
			line.setPrice(booked.price.toPlainString());
			line.setTotalPrice(booked.total().toPlainString());
		}
		line.setIsVm(isVm);
		return line;
	}

	private Order order(Booked booked) {
		Order order = new Order();
		order.setOrderCode(booked.orderCode);
		order.setOrderInfoId(booked.orderCode);
		order.setOrderDetailId(booked.orderCode + "-1");
		order.setLinkName(booked.linkName);
		order.setLinkMobile(booked.tel);
		order.setCertificateNo(booked.certificateNo);
		order.setAlreadyCheckNum(String.valueOf(booked.checked));
		order.setReturnNum(String.valueOf(booked.returned));
		order.setTotalPrice(booked.total().toPlainString());
		Goods item = goods(booked.goodsCode);
		if (item != null) {
			order.setIsRetreat(item.isReturn);
			order.setBeforeOccDate(item.beforeOccDate);
			order.setLaterOccDate(item.laterOccDate);
			order.setReturnFee(item.returnFree);
		}
		return order;
	}

	private Room room(String code) {
		for (Room room : data.rooms) {
			if (room.code.equals(code)) {
				return room;
			}
		}
		return null;
	}

	private PWBResponse addHotelOrder(PWBRequest request, Agent agent) {
		HotelBuyOrderRequset wanted = request.getHotelBuyOrderRequset();
		Product product = wanted.getProductList().getProduct();
		Room room = room(product.getProductCode());
		int quantity = parseInt(product.getNumber());
		if (room == null) {
			return failure(request, "没有这种房型");
		}
		if (quantity < 1 || quantity > room.rooms) {
			return failure(request, "房间不足");
		}
		int nights = nights(product.getStartDate(), product.getEndDate());
		if (nights < 1) {
			return failure(request, "离店日期须晚于入住日期");
		}
		room.rooms -= quantity;
		Booked booked = book(agent, "hotel", wanted.getLinkMan(), wanted.getPhoneNum(), wanted.getCertificateNo());
		booked.orderCode = newCode("H");
		booked.goodsCode = room.code;
		booked.goodsName = room.hotel + " " + room.name;
		booked.corpName = supplierName(room.supplyCode);
		booked.occDate = product.getStartDate();
		booked.startDate = product.getStartDate();
		booked.endDate = product.getEndDate();
		booked.price = room.price;
		booked.quantity = quantity;
		booked.nights = nights;
		data.orders.add(booked);
		Order order = order(booked);
		order.setPurducts(new ProductList());
		order.getPurducts().setProduct(product);
		PWBResponse response = success(request);
		response.setOrder(order);
		return response;
	}

	private Booked booked(Agent agent, String orderCode) {
		for (Booked booked : data.orders) {
			if (booked.agent.equals(agent.login) && booked.orderCode.equals(orderCode)) {
				return booked;
			}
		}
		return null;
	}

	/** MOBILE_PAY_ORDER: vm takes the total from the prepaid balance, alipay answers an order string. */
	private PWBResponse pay(PWBRequest request, Agent agent) {
		Order wanted = request.getOrderRequest().getOrder();
		Booked booked = booked(agent, wanted.getOrderCode());
		if (booked == null) {
			return failure(request, "订单不存在");
		}
		if (booked.paid || booked.cancelled) {
			return failure(request, "订单不是待付款");
		}
		PWBResponse response = success(request);
		if ("alipay".equals(wanted.getPayMethod())) {
			response.setAlipayStr("out_trade_no=\"" + booked.orderCode + "\"&subject=\"" + booked.goodsName
					+ "\"&total_fee=\"" + booked.total().toPlainString() + "\"");
		} else if ("vm".equals(wanted.getPayMethod())) {
			if (agent.balance.compareTo(booked.total()) < 0) {
				return failure(request, "预付款余额不足");
			}
			agent.balance = agent.balance.subtract(booked.total());
			booked.paid = true;
		} else {
			return failure(request, "不支持的支付方式");
		}
		return response;
	}

	/** Gives back n tickets of an order, crediting the prepaid balance when it was paid. */
	private PWBResponse returnTickets(PWBRequest request, Agent agent, String orderCode, int n) {
		Booked booked = booked(agent, orderCode);
		if (booked == null) {
			return failure(request, "订单不存在");
		}
		Goods item = goods(booked.goodsCode);
		if (item != null && "F".equals(item.isReturn)) {
			return failure(request, "门票不可退");
		}
		if (n < 1 || n > booked.quantity - booked.returned - booked.checked) {
			return failure(request, "退票数量超过可退数量");
		}
		booked.returned += n;
		if (item != null) {
			item.storeNum += n;
		}
		if (booked.paid) {
			agent.balance = agent.balance.add(booked.price.multiply(BigDecimal.valueOf(n)));
		}
		return success(request);
	}

	/** Cancels a hotel order: the rooms go back and a paid total is credited. */
	private PWBResponse cancelHotel(PWBRequest request, Agent agent, String orderCode) {
		Booked booked = booked(agent, orderCode);
		if (booked == null || !"hotel".equals(booked.type)) {
			return failure(request, "订单不存在");
		}
		if (booked.cancelled || booked.checked > 0) {
			return failure(request, "订单不能退订");
		}
		booked.cancelled = true;
		booked.returned = booked.quantity;
		Room room = room(booked.goodsCode);
		if (room != null) {
			room.rooms += booked.quantity;
		}
		if (booked.paid) {
			agent.balance = agent.balance.add(booked.total());
		}
		return success(request);
	}

	private PWBResponse listOrders(PWBRequest request, Agent agent, MobileSearchParam param) {
		List<Booked> newestFirst = new ArrayList<Booked>(data.orders);
		Collections.reverse(newestFirst);
		Collections.sort(newestFirst, new Comparator<Booked>() {
			@Override
			public int compare(Booked a, Booked b) {
				return b.orderTime.compareTo(a.orderTime);
			}
		});
		List<SubOrderMobile> rows = new ArrayList<SubOrderMobile>();
		for (Booked booked : newestFirst) {
			String payStatus = booked.paid ? "payed" : "wait_pay";
			if (booked.agent.equals(agent.login) && booked.type.equals(param.getOrderType())
					&& (blank(param.getOrderPayStatus()) || param.getOrderPayStatus().equals(payStatus))
					&& (blank(param.getCheckStatus()) || param.getCheckStatus().equals(booked.checkStatus()))) {
				rows.add(row(booked, payStatus));
			}
		}
		PWBResponse response = success(request);
		response.setSubOrderMobiles(new SubOrderMobiles());
		response.getSubOrderMobiles().setSubOrderMobiles(nullIfEmpty(limit(rows, param)));
		return response;
	}

	private SubOrderMobile row(Booked booked, String payStatus) {
		Order order = order(booked);
		SubOrderMobile row = new SubOrderMobile();
		row.setOrderCode(booked.orderCode);
		row.setOrderInfoId(order.getOrderInfoId());
		row.setOrderDetailId(order.getOrderDetailId());
		row.setGoodsName(booked.goodsName);
		row.setCorpName(booked.corpName);
		row.setLinkName(booked.linkName);
		row.setTel(booked.tel);
		row.setCertificateNo(booked.certificateNo);
		row.setOccDate(booked.occDate);
		row.setStartDate(booked.startDate);
		row.setEndDate(booked.endDate);
		row.setPrice(booked.price.toPlainString());
		row.setQuantity(String.valueOf(booked.quantity));
		row.setTotalPrice(order.getTotalPrice());
		row.setAlreadyCheckNum(order.getAlreadyCheckNum());
		row.setReturnNum(order.getReturnNum());
		row.setIsRetreat(order.getIsRetreat());
		row.setReturnFee(order.getReturnFee());
		row.setBeforeOccDate(order.getBeforeOccDate());
		row.setLaterOccDate(order.getLaterOccDate());
		row.setPayStatus(payStatus);
		row.setCheckStatus(booked.checkStatus());
		if ("hotel".equals(booked.type)) {
			List<HotelOrderDetailDto> nights = new ArrayList<HotelOrderDetailDto>();
			for (int i = 0; i < booked.nights; i++) {
				HotelOrderDetailDto night = new HotelOrderDetailDto();
				night.setTotalPrice(booked.price.multiply(BigDecimal.valueOf(booked.quantity)).toPlainString());
				nights.add(night);
			}
			row.setHotelOrderDetailDtos(new HotelOrderDetailDtos());
			row.getHotelOrderDetailDtos().setHotelOrderDetailDtos(nights);
		}
		return row;
	}

	/** The agent's paid orders of a type made within the range's days, summed by goods. */
	private PWBResponse report(PWBRequest request, Agent agent, MobileSearchParam param) {
		String first = param.getStartDate().substring(0, 10);
		String last = param.getEndDate().substring(0, 10);
		Map<String, StatisticScenicTicket> byGoods = new LinkedHashMap<String, StatisticScenicTicket>();
		for (Booked booked : data.orders) {
			String day = booked.orderTime.substring(0, 10);
			if (booked.agent.equals(agent.login) && booked.type.equals(param.getOrderType()) && booked.paid
					&& !booked.cancelled && day.compareTo(first) >= 0 && day.compareTo(last) <= 0) {
				StatisticScenicTicket row = byGoods.get(booked.goodsName);
				if (row == null) {
					row = new StatisticScenicTicket();
					row.setTicketName(booked.goodsName);
					row.setSellNum("0");
					row.setSellTotalPrice("0");
					byGoods.put(booked.goodsName, row);
				}
				int sold = booked.quantity - booked.returned;
				row.setSellNum(String.valueOf(parseInt(row.getSellNum()) + sold));
				row.setSellTotalPrice(new BigDecimal(row.getSellTotalPrice())
						.add(booked.price.multiply(BigDecimal.valueOf((long) sold * booked.nights))).toPlainString());
			}
		}
		PWBResponse response = success(request);
		MobileStatisticsReport report = new MobileStatisticsReport();
		report.setStatisticScenicTickets(new StatisticScenicTickets());
		report.getStatisticScenicTickets().setStatisticScenicTickets(new ArrayList<StatisticScenicTicket>(byGoods.values()));
		response.setMobileStatisticsReport(report);
		return response;
	}

	private PWBResponse listContacts(PWBRequest request, Agent agent, MobileSearchParam param) {
		List<UsrLinkMan> found = new ArrayList<UsrLinkMan>();
		for (Contact contact : data.contacts) {
			if (contact.agent.equals(agent.login)) {
				UsrLinkMan man = new UsrLinkMan();
				man.setId(contact.id);
				man.setName(contact.name);
				man.setTel(contact.tel);
				man.setCertificateNo(contact.certificateNo);
				found.add(man);
			}
		}
		PWBResponse response = success(request);
		response.setUsrLinkMans(new UsrLinkMans());
		response.getUsrLinkMans().setUsrLinkMans(nullIfEmpty(limit(found, param)));
		return response;
	}

	private Contact contact(Agent agent, String id) {
		for (Contact contact : data.contacts) {
			if (contact.agent.equals(agent.login) && contact.id.equals(id)) {
				return contact;
			}
		}
		return null;
	}

	/** Updates the agent's contact with the same id, or adds a new one when there is none. */
	private PWBResponse saveContact(PWBRequest request, Agent agent, UsrLinkMan man) {
		if (man == null || blank(man.getName()) || blank(man.getTel())) {
			return failure(request, "联系人姓名和电话不能为空");
		}
		Contact contact = blank(man.getId()) ? null : contact(agent, man.getId());
		if (contact == null) {
			contact = new Contact();
			contact.agent = agent.login;
			contact.id = newCode("L");
			data.contacts.add(contact);
		}
		contact.name = man.getName();
		contact.tel = man.getTel();
		contact.certificateNo = man.getCertificateNo();
		return success(request);
	}

	private PWBResponse deleteContact(PWBRequest request, Agent agent, UsrLinkMan man) {
		Contact contact = man == null || blank(man.getId()) ? null : contact(agent, man.getId());
		if (contact == null) {
			return failure(request, "联系人不存在");
		}
		data.contacts.remove(contact);
		return success(request);
	}
}
