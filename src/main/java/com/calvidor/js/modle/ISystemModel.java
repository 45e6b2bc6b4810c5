package com.calvidor.js.modle;

/**
 * 系统
 */
public interface ISystemModel {

	/**
	 * 获取推荐
	 */
	void getRecommedList();

	/**
	 * 获取最新版本
	 */
	void getVersions();

	/**
	 * Apk 升级文件下载
	 */
	void apkDown(String code);
}
