/*
 * Serializable and mapped by XStream as "accountInfo"; it declares no fields, so an instance
 * carries no data.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import java.io.Serializable;

/**
 * 登录验证后的账户信息；应用没有读取其中的字段。
 */
@XStreamAlias("accountInfo")
public class AccountInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
