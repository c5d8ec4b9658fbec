/*
 * Flat record of one device entry together with its home and room placement: ids, name, category,
 * icon, status values and room details. All of these are public fields with plain getters and
 * setters. Unset ints read as 0 and unset strings as null. No field is validated or converted, so
 * each value is returned exactly as it was stored.
 */
package com.tuya.onelock.sdk.device.bean;

public class DeviceListBean{
	public String block;
	public String category;
	/**
	 * Numeric code, stored as given; this class does not map it to named values.
	 */
	public int communicationType;
	public String deviceId;
	public String deviceName;
	/**
	 * Int status code. Note that electricStatus, by contrast, is held as text.
	 */
	public int deviceStatus;
	public String electricStatus;
	public String groupId;
	/**
	 * Kept as a String, unlike the long homeId taken by the key and device APIs, so convert it
	 * before passing it to them.
	 */
	public String homeId;
	public String icon;
	public String roomAddress;
	public String roomId;
	public String roomName;
	public String roomSourceNo;
	/**
	 * Int code with no meaning assigned in this class.
	 */
	public int roomType;

	public void setBlock(String block){
		this.block = block;
	}

	public String getBlock(){
		return block;
	}

	public void setCategory(String category){
		this.category = category;
	}

	public String getCategory(){
		return category;
	}

	public void setCommunicationType(int communicationType){
		this.communicationType = communicationType;
	}

	public int getCommunicationType(){
		return communicationType;
	}

	public void setDeviceId(String deviceId){
		this.deviceId = deviceId;
	}

	public String getDeviceId(){
		return deviceId;
	}

	public void setDeviceName(String deviceName){
		this.deviceName = deviceName;
	}

	public String getDeviceName(){
		return deviceName;
	}

	public void setDeviceStatus(int deviceStatus){
		this.deviceStatus = deviceStatus;
	}

	public int getDeviceStatus(){
		return deviceStatus;
	}

	public void setElectricStatus(String electricStatus){
		this.electricStatus = electricStatus;
	}

	public String getElectricStatus(){
		return electricStatus;
	}

	public void setGroupId(String groupId){
		this.groupId = groupId;
	}

	public String getGroupId(){
		return groupId;
	}

	public void setHomeId(String homeId){
		this.homeId = homeId;
	}

	public String getHomeId(){
		return homeId;
	}

	public void setIcon(String icon){
		this.icon = icon;
	}

	public String getIcon(){
		return icon;
	}

	public void setRoomAddress(String roomAddress){
		this.roomAddress = roomAddress;
	}

	public String getRoomAddress(){
		return roomAddress;
	}

	public void setRoomId(String roomId){
		this.roomId = roomId;
	}

	public String getRoomId(){
		return roomId;
	}

	public void setRoomName(String roomName){
		this.roomName = roomName;
	}

	public String getRoomName(){
		return roomName;
	}

	public void setRoomSourceNo(String roomSourceNo){
		this.roomSourceNo = roomSourceNo;
	}

	public String getRoomSourceNo(){
		return roomSourceNo;
	}

	public void setRoomType(int roomType){
		this.roomType = roomType;
	}

	public int getRoomType(){
		return roomType;
	}
}
