/*
 * Wraps exactly one Product, unlike GoodsInfos and ScenicInfos. A productList element therefore
 * maps to a single product child, not a list.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import java.io.Serializable;

/**
 * 酒店订单的产品
 */
@XStreamAlias("productList")
public class ProductList implements Serializable {

	private static final long serialVersionUID = 1L;
	private Product product;

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}
}
