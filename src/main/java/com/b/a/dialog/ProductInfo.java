/*
 * Holds one product's id, name and price string; the defaults stay until updateProductInfo
 * replaces them.
 */
package com.b.a.dialog;

public final class ProductInfo{
	public String productId;
	public String productName;
	public String price;
	
	public ProductInfo(String productId){
		productName = "暂无此商品";
		price = "9999999";
		this.productId = productId;
	}
}
