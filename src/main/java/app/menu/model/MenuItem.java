/*
 * Holds one menu entry: an id, icon, title and type tag, two latitude/longitude corners, and
 * objGuid. MenuHelper.getMenuMaps copies each getter's value into a map.
 */
package app.menu.model;

public class MenuItem {  
    private int id;  
    private String title, icon, type, objGuid;  
    private double leftLat, leftLng, rightLat, rightLng;

	/**
	 * Icon comes before title here, the reverse of the field declaration order, so swapped
	 * arguments would still compile.
	 */
	public MenuItem(int id, String icon, String title, String type, double leftLat, double leftLng, double rightLat, double rightLng, String objGuid) {
		this.id = id;
		this.icon = icon;
		this.title = title;
		this.type = type;
		this.leftLat = leftLat;
		this.leftLng = leftLng;
		this.rightLat = rightLat;
		this.rightLng = rightLng;
		this.objGuid = objGuid;
	}
	
	/**
	 * Leaves the strings null and the coordinates 0; getMenuMaps would throw on the null title of
	 * such an item unless its id is 2 or setTitle is called.
	 */
	public MenuItem() {
	}
	
	public double getLeftLat() {
		return leftLat;
	}
	public void setLeftLat(double leftLat) {
		this.leftLat = leftLat;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public double getLeftLng() {
		return leftLng;
	}
	public void setLeftLng(double leftLng) {
		this.leftLng = leftLng;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public double getRightLat() {
		return rightLat;
	}
	public void setRightLat(double rightLat) {
		this.rightLat = rightLat;
	}
	public void setType(String type) {
		this.type = type;
	}
	public double getRightLng() {
		return rightLng;
	}
	public void setRightLng(double rightLng) {
		this.rightLng = rightLng;
	}
	public void setObjGuid(String objGuid) {
		this.objGuid = objGuid;
	}
	public int getId() {
		return id;
	}
	public String getIcon() {
		return icon;
	}
	public String getTitle() {
		return title;
	}
	public String getType() {
		return type;
	}  
	public String getObjGuid() {
		return objGuid;
	}  
    
}
