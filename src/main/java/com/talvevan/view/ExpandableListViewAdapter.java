/*
 * Presents two-level lists of ListRow: groupList holds the group rows, and childList, at the same
 * index, holds the rows under each group. Every request for a view inflates a fresh ListRowView
 * from the row's layout and fills its views from the row's RowContent entries. Positions serve as
 * ids, and each view keeps its group and child index, so whoever holds a view can find its row's
 * place in the lists.
 */
package com.talvevan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.acsmart.air.page1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the device groups for DragListView: each group and child is a ListRow, drawn as a
 * ListRowView from the row's layout, with each RowContent filling the view of its id.
 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

	/** RowContent types: text, drag handle, expand arrow. */
	private static final int CONTENT_TEXT = 0;
	/**
	 * Only types 0, 4 and 5 act in ListRowView; content of any other type is ignored.
	 */
	private static final int CONTENT_MOVE = 4;
	private static final int CONTENT_EXPAND = 5;

	private Context context;
	private List<ListRow> groupList;
	/**
	 * childList.get(i) belongs to groupList.get(i). Every group needs a list, possibly empty, or
	 * getChildrenCount throws IndexOutOfBoundsException.
	 */
	private List<List<ListRow>> childList;

	public ExpandableListViewAdapter(Context context, List<ListRow> groupList,
			List<List<ListRow>> childList) {
		this.context = context;
		this.groupList = groupList;
		this.childList = childList;
	}

	public List<ListRow> getGroupList() {
		return groupList;
	}

	public List<List<ListRow>> getChildList() {
		return childList;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions and change when rows shift, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// A device dropped on a group's own row goes to the top of that group.
		return new ListRowView(context, groupList.get(groupPosition), groupPosition, 0,
				isExpanded);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// convertView is never reused; each call inflates anew, so a view always reflects its
		// current row and position. Children pass false for isExpanded, so their arrow shows the
		// off image.
		return new ListRowView(context, childList.get(groupPosition).get(childPosition),
				groupPosition, childPosition, false);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Selectability is set per child row; group rows are not consulted here.
		return childList.get(groupPosition).get(childPosition).isSelectable();
	}

	/**
	 * One row of the list: a group (gid) or a device (sn).
	 */
	public static class ListRow {
		private int rowType;
		private int layout_id;
		private boolean selectable;
		/**
		 * Rows start enabled; a disabled row disables its view and its drag handle.
		 */
		private boolean enabled = true;
		private int gid;
		private String sn;
		/**
		 * Starts empty. setRowContents replaces the list, and ListRowView loops over whatever list
		 * is set.
		 */
		private ArrayList<RowContent> rowContents = new ArrayList<RowContent>();

		public void setRowType(int rowType) {
			this.rowType = rowType;
		}

		public void setLayout_id(int layout_id) {
			this.layout_id = layout_id;
		}

		public void setSelectable(boolean selectable) {
			this.selectable = selectable;
		}

		public boolean isSelectable() {
			return selectable;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public boolean isEnabled() {
			return enabled;
		}

		public void setGid(int gid) {
			this.gid = gid;
		}

		public int getGid() {
			return gid;
		}

		public void setSn(String sn) {
			this.sn = sn;
		}

		public String getSn() {
			return sn;
		}

		public void setRowContents(ArrayList<RowContent> rowContents) {
			this.rowContents = rowContents;
		}
	}

	/**
	 * What one view of a row (by id) shows.
	 */
	public static class RowContent {
		private int layout_id;
		private int type;
		private String text;

		public void setLayout_id(int layout_id) {
			this.layout_id = layout_id;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setText(String text) {
			this.text = text;
		}
	}

	/**
	 * The view of one row; it knows its row and its place in the list.
	 */
	public static class ListRowView extends LinearLayout {
		private ListRow row;
		private int groupIndex;
		/**
		 * Group rows carry childIndex 0, the same as a group's first child.
		 */
		private int childIndex;

		public ListRowView(Context context, ListRow row, int groupIndex, int childIndex,
				boolean isExpanded) {
			super(context);
			this.row = row;
			this.groupIndex = groupIndex;
			this.childIndex = childIndex;
			// attachToRoot true makes the layout's views children of this LinearLayout, which lets
			// findViewById below reach them.
			LayoutInflater.from(context).inflate(row.layout_id, this, true);
			for (RowContent content : row.rowContents) {
				View view = findViewById(content.layout_id);
				// An id that the layout lacks is skipped.
				if (view == null) {
					continue;
				}
				// The casts assume TEXT targets a TextView and EXPAND targets an ImageView; any
				// other view type there throws ClassCastException.
				if (content.type == CONTENT_TEXT) {
					((TextView) view).setText(content.text);
				} else if (content.type == CONTENT_EXPAND) {
					((ImageView) view).setImageResource(isExpanded ? R.drawable.expand_arrow_on
							: R.drawable.expand_arrow_off);
				} else if (content.type == CONTENT_MOVE) {
					view.setEnabled(row.enabled);
				}
			}
			// The whole row view takes the row's enabled state, as its drag handle did above.
			setEnabled(row.enabled);
		}

		public ListRow getRow() {
			return row;
		}

		public int getGroupIndex() {
			return groupIndex;
		}

		public int getChildIndex() {
			return childIndex;
		}
	}
}
