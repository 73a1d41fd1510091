/*
 * A popup menu that shows icon-and-title rows beside an anchor view, with an arrow pointing at the
 * anchor. The constructor inflates the dark or light layout according to style. addItem inflates
 * one row per DrawableItem and appends it. showAt measures the content, places it above or below
 * the anchor, positions the arrow and chooses an animation. Row clicks go through
 * PopupItemClickListener, which reports the click and may dismiss the menu, and onDismiss notifies
 * dismissListener only when no item caused the dismissal.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MenuGroup extends BasePopup implements PopupWindow.OnDismissListener
{
	/**
	 * PopupItemClickListener sets this before it dismisses and showAt resets it, so onDismiss can
	 * tell an item click from a plain dismissal.
	 */
	boolean clickedItem;

	OnPopupItemSelectedListener itemSelectedListener;
	
	private int style;

	/**
	 * Zero until the first showAt measures the content, and the cached width is reused after that.
	 */
	private int popupWidth;

	/**
	 * Counts the items added, and its value before each increment becomes that row's index into
	 * items.
	 */
	private int itemCount;

	/**
	 * The child position in itemContainer for the next view, which runs ahead of itemCount because
	 * separators also take positions.
	 */
	private int insertIndex;

	private ScrollView scrollView;

	private ViewGroup itemContainer;

	private ImageView arrowUp;
	
	private ImageView arrowDown;
	
	private LayoutInflater inflater;
	
	private OnPopupDismissListener dismissListener;
	
	private List items = new ArrayList();
	
	private View contentView;
	
	private int animationMode;
	
	public MenuGroup(Context context, int style)
	{
		super(context);
		this.popupWidth = 0;
		
		this.style = style;
		this.inflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
		
		if(this.style == 0)
			inflateLayout(R.layout.popup_menu_group);
		else
			inflateLayout(R.layout.popup_menu_group_light);
		
		// Mode 5 picks the animation from where the anchor sits on the screen, and no other mode
		// is set here.
		this.animationMode = 5;
		this.itemCount = 0;
	}
	
	private void positionArrow(int arrowId, int framelayoutCenter)
	{
		View showArrow = arrowId == R.id.arrow_up ? arrowUp : arrowDown;
		View hideArrow = arrowId == R.id.arrow_up ? arrowDown : arrowUp;
		
		int arrowWidth = arrowUp.getMeasuredWidth();
		
		showArrow.setVisibility(View.VISIBLE);
		
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)showArrow.getLayoutParams();
		
		// Centers the arrow on framelayoutCenter, an x offset from the popup's left edge. For
		// example, a center of 180 with a 20-pixel arrow gives a margin of 170.
		param.leftMargin = (framelayoutCenter - arrowWidth / 2);
		
		hideArrow.setVisibility(View.INVISIBLE);
	}
	
	private void updateAnimation(int screenWidth, int requestedX, boolean onTop)
	{
		int arrowWidth = arrowUp.getMeasuredWidth();
		
		int arrowLeft = requestedX - arrowWidth / 2;
		
		switch(this.animationMode)
		{
			// grow from left
			case 1: 
				popupWindow.setAnimationStyle(onTop ? R.style.Animations_GrowFromLeft : R.style.Animations_PopDownMenu_Left);
				break;
			// grow from right
			case 2:
				popupWindow.setAnimationStyle(onTop ? R.style.Animations_GrowFromRight : R.style.Animations_PopDownMenu_Right);
				break;
			// grow from center
			case 3:
				popupWindow.setAnimationStyle(onTop ? R.style.Animations_GrowFromCenter : R.style.Animations_PopDownMenu_Center);
				break;
			// centered under the anchor
			case 4:
				popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Under); 
				break;
			// pick left, center or right from where the arrow lands
			case 5:
				// With screenWidth 480, a quarter is 120 and three quarters is 360. An arrowLeft
				// of 100 grows from the left, 200 from the center and 400 from the right.
				if(arrowLeft <= screenWidth / 4)
					popupWindow.setAnimationStyle(onTop ? R.style.Animations_GrowFromLeft : R.style.Animations_PopDownMenu_Left);
				else if((arrowLeft > screenWidth / 4) && (arrowLeft < (screenWidth / 4 * 3)))
					popupWindow.setAnimationStyle(onTop ? R.style.Animations_GrowFromCenter : R.style.Animations_PopDownMenu_Center);
				else
					popupWindow.setAnimationStyle(onTop ? R.style.Animations_GrowFromRight : R.style.Animations_PopDownMenu_Right);
				break;
		}
	}
	
	public DrawableItem getItem(int index)
	{
		return (DrawableItem)this.items.get(index);
	}
	
	/**
	 * Adds an item to the menu.
	 * 
	 * @param action  the item to add
	 */
	public void addItem(DrawableItem action) {
		this.items.add(action);
		
		String title = action.getTitle();
		Drawable icon = action.getIcon();
		
		View container;
		if(this.style == 0)
			container = this.inflater.inflate(R.layout.popup_menu_item, null);
		else
			container = this.inflater.inflate(R.layout.popup_menu_item_light, null);
		
		ImageView img = (ImageView)container.findViewById(R.id.popup_item_icon);
		TextView text = (TextView)container.findViewById(R.id.popup_item_name);
		
		if (icon != null) {
			img.setImageDrawable(icon);
		} else {
			img.setVisibility(View.GONE);
		}
		
		if (title != null) {
			text.setText(title);
		} else {
			text.setVisibility(View.GONE);
		}
		
		// Captured before itemCount grows, so the listener's index matches this item's position in
		// items and in getItem.
		int popupIndex = this.itemCount;
		int value = action.getItemId();
		container.setOnClickListener(new PopupItemClickListener(this, popupIndex, value));
		container.setFocusable(true);
		container.setClickable(true);

		// the default style puts a separator between items
		if (this.style == 0 && itemCount != 0)
		{
			View separator = inflater.inflate(R.layout.popup_menu_item_separator, null);
			separator.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			separator.setPadding(10, 12, 10, 12);
			
			itemContainer.addView(separator, insertIndex);
			
			insertIndex++;
		}
		itemContainer.addView(container, insertIndex);
		
		itemCount++;
		insertIndex++;
	}
	
	public void setItemSelectedListener(OnPopupItemSelectedListener onActionItemClickListener)
	{
		this.itemSelectedListener = onActionItemClickListener;
	}
	
	public void inflateLayout(int resourceId)
	{
		// Caches the container, arrows and scroller from the new layout, and addItem and showAt
		// use these references, so this must run before them.
		this.contentView = ((ViewGroup)this.inflater.inflate(resourceId, null));
		this.itemContainer = ((ViewGroup)this.contentView.findViewById(R.id.items_scroll_horizontal));
		this.arrowDown = ((ImageView)this.contentView.findViewById(R.id.arrow_down));
		this.arrowUp = ((ImageView)this.contentView.findViewById(R.id.arrow_up));
		this.scrollView = ((ScrollView)this.contentView.findViewById(R.id.scroller));

		this.contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		setContentView(this.contentView);
	}
	
	public void showAt(View anchor)
	{
		preShow();
		
		this.clickedItem = false;
		
		int rootWidth = this.windowManager.getDefaultDisplay().getWidth();
		int rootHeight = this.windowManager.getDefaultDisplay().getHeight();
		
		int[] root = new int[2];
		anchor.getLocationOnScreen(root);
		
		Rect topBar = new Rect(root[0], root[1], 
							root[0] + anchor.getWidth(), 
							root[1] + anchor.getHeight());
		
		// Measuring first makes getMeasuredHeight and getMeasuredWidth return usable sizes.
		this.contentView.measure(-2, -2);
		int popupHeight = this.contentView.getMeasuredHeight();
		
		if(this.popupWidth == 0) this.popupWidth = this.contentView.getMeasuredWidth();
		
		// show above the anchor when there is more room above it than below
		boolean onTop = topBar.top > rootHeight - topBar.bottom;
		
		int popupY = 0;
		
		int popupX = 0;
		int arrowX = 0;
		
		int rootWidthScrollBar = rootWidth;
		
		// For example, take a screen 480 wide, an anchor at left 400 with width 40, and a popup
		// 200 wide. Since 600 > 480, popupX = 400 - 160 = 240 and arrowX = 420 - 240 = 180, so the
		// popup's right edge lines up with the anchor's.
		if(topBar.left + this.popupWidth > rootWidthScrollBar)
		{
			popupX = topBar.left - (this.popupWidth - anchor.getWidth());
			if(popupX < 0) popupX = 0;
			arrowX = topBar.centerX() - popupX;
		}
		else if(anchor.getWidth() > this.popupWidth)
		{
			// An anchor wider than the popup gets the popup centered under it.
			popupX = topBar.centerX() - this.popupWidth / 2;
			arrowX = topBar.centerX() - popupX;
		}
		else 
		{
			popupX = topBar.left;
			arrowX = topBar.centerX() - popupX;
		}
		
		if(onTop)
		{
			// When the popup is taller than the room above, it is pinned 15 pixels from the top
			// and the scroller is shrunk so the items scroll.
			if(popupHeight > topBar.top)
			{
				popupY = 15;
				this.scrollView.getLayoutParams().height = topBar.top - anchor.getHeight();
			}
			else
			{
				popupY = topBar.top - popupHeight;
			}
		}
		else
		{
			popupY = topBar.bottom;
			// Below the anchor, the scroller is cut to the space left down to the screen bottom.
			if(popupHeight > rootHeight - topBar.bottom)
			{
				this.scrollView.getLayoutParams().height = ( rootHeight - topBar.bottom );
			}
		}
		
		// The down arrow is used when the popup sits above the anchor, and the up arrow when it
		// sits below.
		positionArrow(onTop ? R.id.arrow_down : R.id.arrow_up, arrowX);
		updateAnimation(rootWidth, topBar.centerX(), onTop);
		
		// popupX and popupY are absolute screen positions, derived from the anchor's
		// getLocationOnScreen.
		popupWindow.showAtLocation(anchor, 0, popupX, popupY);
	}
	
	@Override
	public void onDismiss()
	{
		if ((!this.clickedItem) && (this.dismissListener != null))
			this.dismissListener.onDismissed();
	}
}
