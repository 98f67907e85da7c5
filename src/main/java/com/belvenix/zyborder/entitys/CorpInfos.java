/*
 * Wraps a list of CorpInfo for XStream, which writes each item directly inside the corpInfos
 * element with no extra wrapping element.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("corpInfos")
public class CorpInfos implements Serializable{

	private static final long serialVersionUID = 1L;
	@XStreamImplicit
	private List<CorpInfo> corpInfos;

	public List<CorpInfo> getCorpInfos() {
		return corpInfos;
	}

	public void setCorpInfos(List<CorpInfo> corpInfos) {
		this.corpInfos = corpInfos;
	}
	
	
}
