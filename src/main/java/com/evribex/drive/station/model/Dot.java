/*
 * Represents one location record, all strings: name, parent id, cs_jd and cs_wd, contacts,
 * address, type, audit fields, description, images and yysj. Each of the eighteen fields has a
 * matching getter and setter. The class is Serializable, so Java serialization can write whole
 * instances.
 */
package com.evribex.drive.station.model;

import java.io.Serializable;

public class Dot implements Serializable {
	
	private String id;
	private String cs_name;
	private String cs_parent_id;
	/**
	 * These two values stay strings and are neither parsed nor range-checked here, so any numeric
	 * use needs a conversion by the caller.
	 */
	private String cs_jd;
	private String cs_wd;
	private String cs_link_man;
	private String cs_link_phone;
	private String cs_link_tel;
	private String cs_req_code;
	private String cs_addr;
	private String cs_type;
	/**
	 * The audit fields are filled only when a caller sets them; nothing here stamps a creator or a
	 * date automatically.
	 */
	private String creator;
	private String create_date;
	private String modifier;
	private String modify_date;
	private String desc;
	/**
	 * Held as one string that this class never splits, so the format for several images is decided
	 * by whatever writes it.
	 */
	private String imgs;
	private String yysj;

	public String getYysj() {
		return yysj;
	}

	public void setYysj(String yysj) {
		this.yysj = yysj;
	}

	/**
	 * Unlike the other model classes, these accessors follow lower-case field names, such as
	 * getCs_name.
	 */
	public void setId(String id) { this.id = id; }
	public String getId() { return this.id; } 

	public void setCs_name(String cs_name) { this.cs_name = cs_name; }
	public String getCs_name() { return this.cs_name; } 

	public void setCs_parent_id(String cs_parent_id) { this.cs_parent_id = cs_parent_id; }
	public String getCs_parent_id() { return this.cs_parent_id; } 

	public void setCs_jd(String cs_jd) { this.cs_jd = cs_jd; }
	public String getCs_jd() { return this.cs_jd; } 

	public void setCs_wd(String cs_wd) { this.cs_wd = cs_wd; }
	public String getCs_wd() { return this.cs_wd; } 

	public void setCs_link_man(String cs_link_man) { this.cs_link_man = cs_link_man; }
	public String getCs_link_man() { return this.cs_link_man; } 

	public void setCs_link_phone(String cs_link_phone) { this.cs_link_phone = cs_link_phone; }
	public String getCs_link_phone() { return this.cs_link_phone; } 

	public void setCs_link_tel(String cs_link_tel) { this.cs_link_tel = cs_link_tel; }
	public String getCs_link_tel() { return this.cs_link_tel; } 

	public void setCs_req_code(String cs_req_code) { this.cs_req_code = cs_req_code; }
	public String getCs_req_code() { return this.cs_req_code; } 

	public void setCs_addr(String cs_addr) { this.cs_addr = cs_addr; }
	public String getCs_addr() { return this.cs_addr; } 

	public void setCs_type(String cs_type) { this.cs_type = cs_type; }
	public String getCs_type() { return this.cs_type; } 

	public void setCreator(String creator) { this.creator = creator; }
	public String getCreator() { return this.creator; } 

	public void setCreate_date(String create_date) { this.create_date = create_date; }
	public String getCreate_date() { return this.create_date; } 

	public void setModifier(String modifier) { this.modifier = modifier; }
	public String getModifier() { return this.modifier; } 

	public void setModify_date(String modify_date) { this.modify_date = modify_date; }
	public String getModify_date() { return this.modify_date; } 

	public void setDesc(String desc) { this.desc = desc; }
	public String getDesc() { return this.desc; } 

	public void setImgs(String imgs){this.imgs = imgs;}
	public String getImgs(){return this.imgs;}

}
