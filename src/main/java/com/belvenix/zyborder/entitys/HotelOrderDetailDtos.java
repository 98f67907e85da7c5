/*
 * Wraps a list of HotelOrderDetailDto for XStream as an implicit collection, so each item sits
 * directly inside the HotelOrderDetailDtos element.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("HotelOrderDetailDtos")
public class HotelOrderDetailDtos implements Serializable {

	private static final long serialVersionUID = 1L;

	@XStreamImplicit
	private List<HotelOrderDetailDto> HotelOrderDetailDtos;

	public List<HotelOrderDetailDto> getHotelOrderDetailDtos() {
		return HotelOrderDetailDtos;
	}

	public void setHotelOrderDetailDtos(List<HotelOrderDetailDto> hotelOrderDetailDtos) {
		// The field starts with a capital letter and is assigned without this; the lowercase
		// parameter name keeps the two apart.
		HotelOrderDetailDtos = hotelOrderDetailDtos;
	}
	
	
}
