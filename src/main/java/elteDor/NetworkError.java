/*
 * One row of tb_networkerrors; NetworkErrorDao.queryAll fills nid from the autoincrement key as
 * text, while insert ignores nid.
 */
package elteDor;

import java.io.Serializable;

/**
 * <p>Title: NetworkError.java</p>
 * <p>Description: 网络错误记录</p>
 *
 */
public class NetworkError implements Serializable
{
	public String 	nid;
	public String  	ntime;
	public String   naction;
	public String  	ncode;
	public String   nstatus;
	
	@Override
	public String toString()
	{
		return "NetworkError [nid=" + nid + ", ntime=" + ntime + ", naction="
				+ naction + ", ncode=" + ncode + ", nstatus=" + nstatus + "]";
	}

}
