/*
 * Holds hosts, IPs, ports and path parts for the data, simulation and relay servers as mutable
 * statics. Port parts are stored with their leading colon and trailing slash.
 */
package com.zenlato.network.config;

/**
 * 服务器地址与端口配置
 */
public final class ServerConfig {
	
    /** 调度域名列表:格式"域名_IP_域名_IP" */
    public static String disHostSpec = "dis.stockgame-cn.example_203.0.113.9_dis.stockgame.example_192.168.1.105";
    /** http通信协议前缀 */
    public static String httpScheme = "http://";
	/** 数据服务器域名 */
    public static String dataHost = "data.stockgame.example";
    /** 数据服务器路径 */
    public static String dataPath = "data";
	/** 数据服务器IP地址 */
	public static String dataIp = "203.0.113.9";
    /** 服务器端口 */
	public static int apiPort = 8090;
    /**
     * SocketPool.createSocket connects on apiPort, not on this value.
     */
    public static int socketPort = 50010;
    /** 仿真盘服务器域名 */
    public static String simuHost = "simu.stockgame.example";
    /** 仿真盘服务器路径 */
    public static String simuPath = "simu";
    /** 仿真盘服务器IP地址 */
	public static String simuIp = "203.0.113.9";
	/** 仿真盘服务器端口 */
    public static String simuPortPath = ":8000/";
    /**
     * Relay entries mirror the simulation pair: a bare IP plus a ':port/' suffix.
     */
    public static String relayIp = "203.0.113.9";
    public static String relayPortPath = ":8000/";
}
