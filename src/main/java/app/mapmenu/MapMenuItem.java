/*
 * Holds one menu row: its key, menu id, icon name or icon resource id, title, type code tp, the
 * two corners of a latitude/longitude box, and objguid. MapMenuDatabase fills and reads it column
 * by column, and MenuData copies its fields into maps for the adapter.
 */
package app.mapmenu;

public class MapMenuItem {
	private int menuId;
	private int itemId;
	private int iconId;
	private String icon;
	private String title;
	private String tp;
	private double leftLat;
	private double leftLng;
	private double rightLat;
	private double rightLng;
	/**
	 * objguid starts as an empty string rather than null for items made with the no-argument
	 * constructor.
	 */
	private String objguid = "";

	public MapMenuItem(){
		
	}
	
	public MapMenuItem(int id, int menuid, String icon, String title, String tp, double llat, double llng, double rlat, double rlng, String objguid){
		this.menuId = menuid;
		// This constructor fixes iconId at -1, so an item built here identifies its icon only
		// through icon. MapMenuDatabase.loadMenuItems sets iconId itself when it reads rows back.
		this.iconId = -1;
		
		this.itemId = id;
		this.icon = icon;
		this.title = title;
		this.tp = tp;
		this.leftLat = llat;
		this.leftLng = llng;
		this.rightLat = rlat;
		this.rightLng = rlng;
		
		this.objguid = objguid;
	}
	
	public int getItemId() {
		return itemId;
	}

	public void setLeftLat(double leftLat) {
		this.leftLat = leftLat;
	}

	public void setItemId(int id) {
		this.itemId = id;
	}


	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getMenuId() {
		return menuId;
	}

	public void setLeftLng(double leftLng) {
		this.leftLng = leftLng;
	}



	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setRightLat(double rightLat) {
		this.rightLat = rightLat;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public int getIconId() {
		return iconId;
	}
	public void setRightLng(double rightLng) {
		this.rightLng = rightLng;
	}

	public void setTp(String tp) {
		this.tp = tp;
	}

	public void setObjGuid(String objguid) {
		this.objguid = objguid;
	}

	public String getTitle() {
		return title;
	}

	public String getTp() {
		return tp;
	}

	public double getLeftLat() {
		return leftLat;
	}

	public double getLeftLng() {
		return leftLng;
	}

	public double getRightLat() {
		return rightLat;
	}

	public double getRightLng() {
		return rightLng;
	}

	public String getObjGuid() {
		return objguid;
	}

}
