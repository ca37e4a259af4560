/*
 * Builds a server request from a path and an ordered list of key=value pairs. The result can be
 * read either as a GET address with a query string via toString, or as a separate address and POST
 * body via getUrl and getBody. Pairs keep their insertion order and are never deduplicated, so
 * putting the same key twice sends it twice.
 */
package com.ralsalor.zuliao_kehu.support;

import java.util.Vector;

public class UrlMap
{
	private String m_url;
	private Vector<String> pars;

	/**
	 * Uses Java's double-to-string conversion, so 3 becomes 3.0 and 1.5 stays 1.5.
	 */
	public void put(String key, double value)
	{
		pars.add(key + "=" + value);
	}
	
	/**
	 * Joins the values with commas under key[]: key k with values 1, 2 and 3 yields k[]=1,2,3, and
	 * an empty vector adds nothing.
	 */
	public void putIntegers(String key,Vector<Integer> value){
		if(value.size()==0)return;
		StringBuffer values=new StringBuffer(value.get(0).toString());
		for(int i=1;i<value.size();i++)
		{
			values.append(","+String.valueOf(value.get(i)));
		}
		pars.add(key + "[]=" + values.toString());
	}
	
	public void putStrings(String key,Vector<String> value)
	{
		if(value.size()==0)return;
		StringBuffer values=new StringBuffer(value.get(0));
		for(int i=1;i<value.size();i++)
		{
			values.append(","+value.get(i));
		}
		pars.add(key + "[]=" + values.toString());
	}

	public void put(String key, String value)
	{
		pars.add(key + "=" + value);
	}

	public void put(String key, int value)
	{
		pars.add(key + "=" + value);
	}

	public UrlMap(String url)
	{
		m_url = url;
		pars = new Vector<String>();
	}

	public UrlMap(String url, int id)
	{
		m_url = url;
		pars = new Vector<String>();
		put("id", id);
	}

	public UrlMap(String url, String id)
	{
		m_url = url;
		pars = new Vector<String>();
		put("id", id);
	}

	// 不带参数的地址，参数另作POST正文
	public String getUrl()
	{
		return "http://server.example/" + m_url;
	}

	// 参数串，作POST正文
	public String getBody()
	{
		StringBuilder sb = new StringBuilder();
		for (String par : pars)
			sb.append(sb.length() == 0 ? "" : "&").append(par);
		return sb.toString();
	}

	/**
	 * With id 7 and path user/iteminfo, this yields the base address plus user/iteminfo?id=7; with
	 * no pairs, no question mark is added.
	 */
	public String toString()
	{
		if (pars.isEmpty())
			return "http://server.example/" + this.m_url;
		else
		{
			StringBuilder sb = new StringBuilder("http://server.example/");
			sb.append(m_url).append("?").append(pars.get(0));
			for (int i = 1; i < pars.size(); i++)
			{
				sb.append("&").append(pars.get(i));
			}
			return sb.toString();
		}
	}

}
