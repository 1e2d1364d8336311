/*
 * A Serializable bean for one app entry: string id, key, package name, version, download URL,
 * name, description, size and file name, plus an int minimum SDK level. Each setter stores its
 * argument unchanged and the matching getter returns it as stored, with no validation or
 * conversion anywhere in the class.
 */
package com.zenlato.model;

import java.io.Serializable;

/**
 * 相关应用，由get_all_app3列表的一条记录填充。
 */
public final class AppInfo implements Serializable {

	private String id;

	private String key;

	private String packageName;

	private String version;

	private String downloadUrl;

	private String name;

	private String description;

	/**
	 * Size stays as the raw text it was given, so any unit or formatting in it is never parsed
	 * here.
	 */
	private String size;

	/**
	 * Reads as 0 until set, because an int field cannot be null.
	 */
	private int minSdk;

	private String fileName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public int getMinSdk() {
		return minSdk;
	}

	public void setMinSdk(int minSdk) {
		this.minSdk = minSdk;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * The item keeps no download progress of its own, so there is nothing to clear.
	 */
	public void resetState() {
	}

}
