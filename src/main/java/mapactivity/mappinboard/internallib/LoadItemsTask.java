package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Loads the items of the draft or the saved point (params: its guid, the loading type) into the
 * editor's list. Every item row ("dt") is followed by an insertion row ("op"), and the list opens
 * with one, so something can be added before, between and after the items.
 */
class LoadItemsTask extends AsyncTask<String, Void, ArrayList>
{
	final NewPlacemarker placemarker;

	LoadItemsTask(NewPlacemarker placemarker)
	{
		this.placemarker = placemarker;
	}

	private static ContentValues insertionRow()
	{
		ContentValues op = new ContentValues();
		// Each insertion row gets a fresh random guid, so indexOfGuid can find each one. The guid
		// is stored under both keys the list reads.
		String guid = UUID.randomUUID().toString();
		op.put("ItemGuid", guid);
		op.put("objectguid", guid);
		op.put("ItemType", "op");
		op.put("nodetype", "op");
		return op;
	}

	@Override
	protected ArrayList doInBackground(String... params)
	{
		ArrayList rows = new ArrayList();
		// This row is added before the fetch, so even a failed or empty load leaves one row to add
		// the first item at.
		rows.add(insertionRow());
		try
		{
			ArrayList items = MapDataParser.parseItems(HttpUtil.fetchText("http://m.placemarks.example/handler.ashx", "meth=getitemsinpoint&pointguid=" + params[0]));
			if (items != null)
			{
				for (Object item : items)
				{
					rows.add(item);
					rows.add(insertionRow());
				}
			}
		}
		catch (Exception e)
		{
			// On failure the rows gathered so far are still returned, and the list is still
			// replaced with them.
			e.printStackTrace();
		}
		return rows;
	}

	@Override
	protected void onPostExecute(ArrayList rows)
	{
		// The list is cleared first, so a reload replaces the rows instead of appending a second
		// copy.
		placemarker.adapter.clear();
		placemarker.adapter.appendItems(rows);
	}
}
