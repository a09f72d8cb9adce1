/*
 * Lists the saved wishlist from VCmsSDK's key controller and shows a "no items" label when the
 * list is empty. onCreate fetches the list once and gives it to AdapterWishlist, which builds a
 * row with a title, content type, thumbnail, Open button and Delete button for each entry. Delete
 * removes the entry from storage by its sID, reads the wishlist again, copies it into the
 * adapter's list and sets the label. Tapping a row and pressing Open both pass that row's ActiWid
 * to VCmsSDK.vItemClicked.
 */
package com.welritro.cms.front.and;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welritro.cms.front.and.core.VCmsSDK;
import com.welritro.cms.front.and.core.VCmsUtils;
import com.welritro.cms.front.and.ui.ActiWid;
import com.viva.barahain.store.R;

import java.util.ArrayList;

public class ActWishlist extends ActionBarActivity{
	AdapterWishlist arrayAdapter =null;
	TextView textView_noitems =null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n_layout_screen_mypage);
        ListView listView = (ListView) findViewById(R.id.n_screen_mypage_listview);
        textView_noitems = (TextView) findViewById(R.id.textView_noitems);
        // Fetched only here. Later changes reach the screen only through removeWishlistItem.
        ArrayList<ActiWid> mylist =VCmsSDK.getInstance(ActWishlist.this).getKeycontroller().getWishList();
        // When the list has entries, the label keeps whatever visibility the layout gives it.
        if (mylist.size()<=0) {
			/** No items Text */
        	textView_noitems.setVisibility(View.VISIBLE);
		}
        // The adapter keeps this same list object, and updateList clears and refills it in place.
        arrayAdapter =new AdapterWishlist(this,mylist);
        listView.setAdapter(arrayAdapter);
        setupActionBar();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                               int position, long id) {

            	// A row opens its own wishlist item, as its Open button does.
            	VCmsSDK.vItemClicked(arrayAdapter.getWid(position),ActWishlist.this);
            }

        });
    }
	 
	 
		private void setupActionBar() {
		        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		        toolbar.setTitle("My wishlist");
		        VCmsUtils.setCommonActionBar(this, toolbar);
		       
		}
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
		    // Inflate the menu; this adds items to the action bar if it is present.
		    getMenuInflater().inflate(R.menu.actionb_inner_menu, menu);
		    return true;
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {

			Intent go;
			switch (item.getItemId()) {
	        case R.id.apti_aboutusinner:
	        	
					go = new Intent(ActWishlist.this, ActAboutus.class);
					go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(go);
	            	break;
	        case R.id.apti_mypage_inner:
	        	
					go = new Intent(ActWishlist.this, ActMyPage.class);
					go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(go);
	        	break;
	        case R.id.apti_mydwnld_inner:
	        	
					go = new Intent(ActWishlist.this, ActMyDownloads.class);
					go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(go);
	        	break;
	        case R.id.apti_search_inner:
	        	
					go = new Intent(ActWishlist.this, ActSearch.class);
					go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(go);
	        	break;
				
				case android.R.id.home:
					finish();
					break;
				
				default:
					break;
	        }
			return true;
		}
	 
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
		    super.onConfigurationChanged(newConfig);
		}
		
		/**
		 * Adapter over a list of ActiWid. Rows call back into the activity to open and delete
		 * items.
		 */
		public class AdapterWishlist extends BaseAdapter {
			private Activity activity;
			public  ArrayList<ActiWid> data;
			 private LayoutInflater inflater=null;
			 private int iProgressView = 0;
			private boolean isLoadingData = false;
			
			private ImageView thumb_image=null;
			private ActDownloads.TabsFragment fragment = null;
			
			public AdapterWishlist(Activity a, ArrayList<ActiWid> d) {
				activity = a;
				// A null list is replaced by an empty one so that getCount and getView work; a
				// non-null list is kept by reference.
				if(d != null)
					data=d;
				else
					data = new ArrayList<ActiWid>();
				
				inflater = (LayoutInflater)activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				iProgressView=R.layout.load_progress;
				
			}

			public int getCount() {
				if( data != null)
					return data.size();
				
				return 0;
			}
			
			public  int getItemCount() {
				if( data != null)
					return data.size();
				
				return 0;
			}

			/**
			 * Returns the position, not the entry; use getWid to get the ActiWid.
			 */
			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}
			
			public ActiWid getWid(int position) {
				return data.get(position);
			}
	   	 
			public boolean isEmpty() {
				if( data == null)
					return true;

				return data.size() <= 0;
			}

			public boolean hasItems() {
				// Reports items while the loading flag is set, even if data is empty.
				return (data != null && !data.isEmpty()) || isLoadingData;
			}

			public View getView(final int position, View convertView, ViewGroup parent) {
				final View vi;
			  
				final ActiWid wid = data.get(position);

				// A fresh row is inflated on every call and convertView is ignored, so rows are
				// never recycled.
				vi = inflater.inflate(R.layout.n_layout_mystoreitem, null);
	      
				TextView text_title = (TextView)vi.findViewById(R.id.title);
				TextView text_description = (TextView)vi.findViewById(R.id.description);
				Button  btn_delete = (Button)vi.findViewById(R.id.btn_delete);
				Button  btn_opencontet = (Button)vi.findViewById(R.id.btn_opencontet);
				thumb_image=(ImageView)vi.findViewById(R.id.imageView1);
				
				// Setting all values in listview
				text_title.setText(wid.sTitle);
				text_description.setText(wid.sCtype);
				// The click handlers read back this position. It stays in step with data because
				// updateList calls notifyDataSetChanged, which rebuilds the rows.
				btn_opencontet.setTag(position);
				btn_opencontet.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						VCmsSDK.vItemClicked(arrayAdapter.getWid((Integer)v.getTag()),ActWishlist.this);
					}
				});
				btn_delete.setTag(position);
				btn_delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						removeWishlistItem((Integer)v.getTag());
					}
				});
		       
				// thumb_image is overwritten for each row, so it refers only to the row bound most
				// recently.
				VCmsSDK.displayImage_Picasso(wid.sSmallImg, thumb_image, ActWishlist.this.getApplicationContext());

				return vi;
			}
			
			/**
			 * Deletes by the entry's sID, reads the stored list again and replaces the adapter's
			 * contents. Any exception is printed and leaves the screen unchanged. For example,
			 * with 3 items, deleting position 1 leaves 2, so the label is hidden; deleting the
			 * last one leaves 0 and the label is shown.
			 */
			public void removeWishlistItem(int position) {

				try {
					VCmsSDK.getInstance(getApplicationContext()).getKeycontroller().deleteWishListItem(arrayAdapter.getWid(position)
			        			.sID);
					ArrayList<ActiWid> mlist= VCmsSDK.getInstance(getApplicationContext()).getKeycontroller().getWishList();
					if( mlist != null)
					{
						updateList(mlist);
								Toast.makeText(getApplicationContext(), "Item Removed from wishlist", Toast.LENGTH_SHORT).show();
							
							
					}
					/** Check if Equals to Zero the show No item Text */
					if (mlist.size()<=0) {
						/** No items Text */
						textView_noitems.setVisibility(View.VISIBLE);
					}else
					{
						textView_noitems.setVisibility(View.GONE);
					}
				  	} catch (Exception e) {
					e.printStackTrace();}

			}
			 public void updateList(ArrayList<ActiWid> mList) {
		    			// Clearing first replaces the contents instead of appending. mList must be
		    			// a different object from data, or the clear would empty both.
		    			data.clear();
		    			data.addAll(mList);
		    			notifyDataSetChanged();
		    	}
		    	 public  boolean isLoadingData() {
		     		return isLoadingData;
		     	}
		     	/**
		     	 * Appends without clearing, then redraws.
		     	 */
		     	public void setIsLoadingData(boolean isLoadingData, ArrayList<ActiWid> mList) {
		     		data.addAll(mList);
		     		setIsLoadingData(isLoadingData, true);
		     	}
		     	public void setIsLoadingData(boolean isLoadingData) {
		     		setIsLoadingData(isLoadingData, true);
		     	}
		     	/**
		     	 * Passing notify as false changes the flag without redrawing.
		     	 */
		     	public void setIsLoadingData(boolean isLoadingData, boolean notify) {
		     		this.isLoadingData = isLoadingData;
		     		if( notify )
		     			notifyDataSetChanged();
		     	}
		     	
		     	/**
		     	 * Inflates the load_progress layout without attaching it to parent. Returns null
		     	 * if the adapter has no activity.
		     	 */
		     	protected View getPendingView(ViewGroup parent) {
		            if (activity != null) {
		                LayoutInflater inflater = (LayoutInflater) activity
		                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		                return inflater.inflate(iProgressView, parent, false);
		            } 
		            return null;
		        }

		        protected View getNoItemView(ViewGroup parent) {
		            if (activity != null) {
		                LayoutInflater inflater = (LayoutInflater) activity
		                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		                return inflater.inflate(R.layout.no_item_view, parent, false);
		            } 
		            return null;
		        }
		  
		   
		}
		
	
}
