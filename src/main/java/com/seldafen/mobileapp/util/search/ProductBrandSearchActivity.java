/*
 * Shows a brand list with sticky letter headers and a side index bar, lets the user toggle brands,
 * and on confirm posts the choice through EventBus and closes. Input comes from intent extras
 * "tag", "title", "selectkeys" and "plist". Item 0 of the list acts as an "all" entry. Selection
 * lives in two places that onItemClick keeps in step: the select flag on each TagsBrand and the
 * selectkeys list. loadView builds the list and a floating letter overlay, then loadData marks
 * earlier choices 500 ms later; onDestroy detaches the overlay.
 */
package com.seldafen.mobileapp.util.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.dataobject.ProductSearch;
import com.seldafen.mobileapp.util.dataobject.TagsBrand;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.gridlist.SideBar;
import com.seldafen.mobileapp.util.stickylistheaders.StickyListHeadersAdapter;
import com.seldafen.mobileapp.util.stickylistheaders.StickyListHeadersListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
*类描述：   按品牌筛选车品页面
*/
public class ProductBrandSearchActivity extends SurveyFinalActivity implements View.OnTouchListener, AdapterView.OnItemClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener {
    @ViewInject(id = R.id.head_title_txt)
    TextView head_title_txt;
    @ViewInject(id = R.id.head_string_txt,click = "clickConfirm")
    TextView head_string_txt;
    @ViewInject(id = R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(id = R.id.sideBar)
    SideBar indexBar;
    @ViewInject(id = R.id.list)
    StickyListHeadersListView stickyList;
    /**
     * Brand rows from the "plist" extra, with index 0 as the "all" entry. The adapter holds this
     * same list, so flag changes show once notifyDataSetChanged runs.
     */
    private List<TagsBrand> tags = new ArrayList<TagsBrand>();
    private TestBaseAdapter mAdapter;
    private boolean fadeHeader = true;
    private TextView mDialogText;
    private WindowManager mWindowManager;
    /**
     * Chosen brands, keyed by storeid. It is null if the caller passed no "selectkeys" extra, and
     * it is the list posted on confirm.
     */
    private ArrayList<ProductSearch> selectkeys = new ArrayList<ProductSearch>();
    private  String tag;
    private  String title;
    /**
     * Created on the UI thread, so delayed runnables posted here run on the main looper and may
     * touch views.
     */
    private  Handler mHandler = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_brand_search_view);
        Intent intent = getIntent();
        tag = intent.getStringExtra("tag");
        title = intent.getStringExtra("title");
        // Unchecked casts: a missing extra yields null, not an empty list.
        selectkeys = (ArrayList<ProductSearch>) intent.getSerializableExtra("selectkeys");
        tags = (List<TagsBrand>) intent.getSerializableExtra("plist");
        head_title_txt.setText(title);
        head_string_txt.setText("确定");
        head_string_txt.setVisibility(View.VISIBLE);
        head_string_txt.setTextColor(this.getResources().getColor(R.color.mainC));
        // Runs after setContentView and super.onCreate so the injected view fields are already
        // bound.
        loadView();
    }
      public void loadView(){
          try {
              mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
              mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position,null);
              mDialogText.setVisibility(View.INVISIBLE);
              // The letter overlay is neither touchable nor focusable, so it never steals input
              // from the list beneath it. It starts invisible, and the SideBar shows it.
              WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                      WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                      WindowManager.LayoutParams.TYPE_APPLICATION,
                      WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                              | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                      PixelFormat.TRANSLUCENT);
              // The window owns this view from here on, and onDestroy must remove it before the
              // activity goes away.
              mWindowManager.addView(mDialogText, lp);
              indexBar.setTextView(mDialogText);
              refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                  @Override
                  public void onRefresh() {
                      // Pull-to-refresh reloads nothing. It only hides the spinner after one
                      // second.
                      new Handler().postDelayed(new Runnable() {
                          @Override
                          public void run() {
                              refreshLayout.setRefreshing(false);
                          }
                      }, 1000);
                  }
              });
              stickyList.setOnItemClickListener(this);
              stickyList.setOnStickyHeaderOffsetChangedListener(this);
              stickyList.setEmptyView(findViewById(R.id.empty));
              stickyList.setDrawingListUnderStickyHeader(true);
              stickyList.setAreHeadersSticky(true);
              stickyList.setOnTouchListener(this);
              // The adapter shares the tags reference. If tags is null, its section arrays stay
              // null and getCount returns 0.
              mAdapter = new TestBaseAdapter(this,tags);
              stickyList.setAdapter(mAdapter);
              // The side bar scrolls the inner ListView wrapped by the sticky-header view.
              indexBar.setListView(stickyList.getWrappedList());
              // Called last so mAdapter exists before the delayed runnable calls
              // notifyDataSetChanged. Any exception above skips the rest of setup and is only
              // printed.
              loadData();
          }catch (Exception ex){
             ex.printStackTrace();
          }
      }
    /*确定事件*/
    public  void clickConfirm(View v){
        try{
            // The event carries the caller's tag and the current selectkeys to whichever
            // subscribers are registered on the default bus.
            Event.ProductSearchEvent event = new Event.ProductSearchEvent();
            event.setTag(tag);
            event.setKeylist(selectkeys);
            EventBus.getDefault().post(event);
            this.finish();
        }catch (Exception ex){
         ex.printStackTrace();
        }
    }
    /*加载上一个页面传递参数*/
    public  void loadData(){
     try{
         // Deferred by 500 ms on the main thread, after the list has been attached.
         mHandler.postDelayed(new Runnable() {
             @Override
             public void run() {
                 // With a prior selection, "all" is cleared and each key is matched to the first
                 // row with that storeid. Keys with no match are ignored. For example, keys "12"
                 // and "40" select the rows whose storeid is 12 and 40. This branch needs tags to
                 // be non-empty.
                 if(selectkeys!=null&&selectkeys.size()>0){
                     TagsBrand taglist = tags.get(0);
                     taglist.setSelect(false);//不默认全部选中
                     for (int i = 0; i < selectkeys.size(); i++) {
                         String selectkey = selectkeys.get(i).getKey();
                         for (int c = 0; c < tags.size(); c++) {
                             TagsBrand taglist1 = tags.get(c);
                             String taid = taglist1.getStoreid();
                             if(selectkey.equals(taid)){
                                 taglist1.setSelect(true);
                                 break;
                             }
                         }
                     }
                 }else{
                     // With no prior selection, only the "all" row is marked.
                     if (tags != null && tags.size() > 0) {
                         TagsBrand taglist = tags.get(0);
                         taglist.setSelect(true);
                     }
                 }
                 mAdapter.notifyDataSetChanged();
             }
         }, 500);

     }catch (Exception ex){
      ex.printStackTrace();
     }
    }

    @Override
    public void onDestroy() {
        // A non-null parent means the overlay is still attached, so it is removed only once.
        if (mWindowManager != null && mDialogText != null && mDialogText.getParent() != null) {
            mWindowManager.removeView(mDialogText);
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener detaches itself on the first touch. Returning false lets the list still
        // handle that event.
        v.setOnTouchListener(null);
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as the index into tags.
        TagsBrand taglist = tags.get(position);
        // Tapping "all" empties selectkeys, clears every flag, then marks only row 0.
        if (position == 0) {//全部按钮
            if (selectkeys != null) {
                // Removing a list's own contents from itself leaves it empty.
                selectkeys.removeAll(selectkeys);
            }
            itemSelect();//全部清除
            taglist.setSelect(true);
        } else {
            if (selectkeys == null) {
                selectkeys = new ArrayList<ProductSearch>();
            }
            // Tapping a brand toggles it. Selecting adds a ProductSearch with the storeid as key
            // and the storename as label; deselecting removes the entry with that key.
            if (taglist.isSelect()) {//取消选中
                taglist.setSelect(false);
                removeListData(taglist.getStoreid());//去除已选择
            } else {//选中
                taglist.setSelect(true);
                ProductSearch ps = new ProductSearch();
                ps.setKey(taglist.getStoreid());
                ps.setLable(taglist.getStorename());
                ps.setSelect(true);
                selectkeys.add(ps);//同时添加已选择
            }
            // Any specific tap clears "all". Deselecting the last brand leaves nothing marked, and
            // "all" is not turned back on.
            TagsBrand taglist1 = tags.get(0);
            if (taglist1.isSelect()) {
                taglist1.setSelect(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
        if (fadeHeader && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Fades the header as it is pushed up: with height 40 and offset 10, alpha = 1 - 10/40
            // = 0.75. View.setAlpha needs API 11 (Honeycomb).
            header.setAlpha(1 - (offset / (float) header.getMeasuredHeight()));
        }
    }

    /*去除所有选中*/
    public void itemSelect() {
        try {
            // Clears every row, including row 0.
            for (int i = 0; i < tags.size(); i++) {
                TagsBrand taglist = tags.get(i);
                if (taglist.isSelect()) {
                    taglist.setSelect(false);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*去除已选中数据*/
    public void removeListData(String key) {
        try {
            // Removes only the first entry whose key matches, then returns. A null key on an entry
            // throws, which the catch block swallows.
            for (int i = 0; i < selectkeys.size(); i++) {
                ProductSearch taglist = selectkeys.get(i);
                if (taglist.getKey().equals(key)) {
                    selectkeys.remove(i);
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * One list row, inflated into itself with attachToRoot true. It keeps references to the name
     * text and the check mark.
     */
    class ContentItemView extends FrameLayout {
        public ImageView check_img;
        public TextView storeName;
        public ContentItemView(Context context) {
            super(context);
            init(context) ;
        }

        private void init(Context context) {
            LayoutInflater.from(context).inflate(R.layout.product_search_brand_item, this, true);
            storeName = (TextView) findViewById(R.id.store_name);
            check_img = (ImageView) findViewById(R.id.check_img);
        }

        public void setStoreName(String name) {
            // An empty or null name leaves the current text unchanged.
            if(!TextUtils.isEmpty(name)){
                storeName.setText(name);
            }
        }

        public void setCheckImgVisibility(int visibility, String colorString) {
            check_img.setVisibility(visibility) ;
            // Color.parseColor throws IllegalArgumentException on a malformed string. Callers here
            // pass "#rrggbb" literals.
            storeName.setTextColor(Color.parseColor(colorString));
        }

        public void setStoreNameIcon(int id) {
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set first
            // or the icon has zero size.
            Drawable image= getResources().getDrawable(id);
            image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
            storeName.setCompoundDrawables(null, null, image, null);//设置右图标
            storeName.setCompoundDrawablePadding(8);
        }
    }

    /**
     * Supplies rows, sticky headers keyed by the first character of firstword, and index sections.
     * The section arrays are computed only when the list is non-empty.
     */
    class TestBaseAdapter extends BaseAdapter implements
            StickyListHeadersAdapter, SectionIndexer {

        private List<TagsBrand> mCountries;
        private int[] mSectionIndices;
        private Character[] mSectionLetters;
        private LayoutInflater mInflater;
        private final Context mContext;

        public TestBaseAdapter(Context context,List<TagsBrand> countries) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            mCountries = countries;
            if(mCountries!=null&&mCountries.size()>0){
                mSectionIndices = getSectionIndices();
                mSectionLetters = getSectionLetters();
            }
        }
        /**
         * Records the start of each run of equal first characters, which assumes the list is
         * sorted by firstword. For example, "A","A","B","D","D" gives [0,2,3]. This needs a
         * non-empty list and a non-empty firstword on every row, since charAt(0) throws otherwise.
         */
        private int[] getSectionIndices() {
            ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
            char lastFirstChar = mCountries.get(0).getFirstword().charAt(0);
            sectionIndices.add(0);
            for (int i = 1; i < mCountries.size(); i++) {
                if (mCountries.get(i).getFirstword().charAt(0) != lastFirstChar) {
                    lastFirstChar = mCountries.get(i).getFirstword().charAt(0);
                    sectionIndices.add(i);
                }
            }
            int[] sections = new int[sectionIndices.size()];
            for (int i = 0; i < sectionIndices.size(); i++) {
                sections[i] = sectionIndices.get(i);
            }


            return sections;
        }

        /**
         * Reads the letter at each run start: [0,2,3] above gives A, B, D.
         */
        private Character[] getSectionLetters() {
            Character[] letters = new Character[mSectionIndices.length];
            for (int i = 0; i < mSectionIndices.length; i++) {
                letters[i] = mCountries.get(mSectionIndices[i]).getFirstword()
                        .charAt(0);
            }
            return letters;
        }

        @Override
        public int getCount() {
            return mCountries == null ? 0:tags.size();
        }

        @Override
        public Object getItem(int i) {
            return mCountries.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ContentItemView contentItemView = null;
            // Recycled views are always ContentItemViews, because this method returns no other
            // type.
            if(view == null){
                contentItemView = new ContentItemView(mContext) ;
            }else{
                contentItemView = (ContentItemView) view ;
            }
            TagsBrand taglist = mCountries.get(i);
            contentItemView.setStoreName(taglist.getStorename());
            // A selected row shows the check mark with accent-coloured text. Otherwise the check
            // mark is hidden and the text is dark.
            if(taglist.isSelect()){
                contentItemView.setCheckImgVisibility(View.VISIBLE,"#ec3f7e") ;
            }else {
                contentItemView.setCheckImgVisibility(View.GONE,"#353535") ;
            }
            return contentItemView;
        }

        @Override
        public Object[] getSections() {
            return mSectionLetters;
        }

        @Override
        public int getPositionForSection(int section) {
          // Compares the section as a char code with the upper-cased first letter. For example,
          // section 66 matches the first row starting with 'B' or 'b'. It returns -1 when nothing
          // matches.
          int index =-1;
            for (int i = 0; i < tags.size(); i++) {
                String carfullname = tags.get(i).getFirstword().substring(0, 1);
                char firstChar = carfullname.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return index;
        }

        @Override
        public int getSectionForPosition(int position) {
            return mCountries.size() - 1;
        }

        @Override
        public View getHeaderView(int position, View convertView,
                                  ViewGroup parent) {
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = mInflater.inflate(
                        R.layout.classify_brand_hread, parent, false);
                holder.text = (TextView) convertView
                        .findViewById(R.id.lable_txt);
                holder.hread_layout = (LinearLayout) convertView.findViewById(R.id.hread_layout);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            // set header text as first char in name
            holder.hread_layout.setVisibility(View.VISIBLE);
            holder.text.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
            CharSequence headerChar = mCountries.get(position).getFirstword().subSequence(0, 1);
            holder.text.setText(headerChar);
            // A header whose letter is "1" keeps its layout but shows no letter.
            if(headerChar.toString().equals("1")){
                holder.text.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // The header id is the char code of the first character, so rows sharing that
            // character share one header; 'A' gives 65.
            return mCountries.get(position).getFirstword().subSequence(0, 1).charAt(0);
        }

        /**
         * Replaces the adapter's own list reference. The activity's tags list is left untouched.
         */
        public void clear() {
            mCountries = new ArrayList<TagsBrand>();
            mSectionIndices = new int[0];
            mSectionLetters = new Character[0];
            notifyDataSetChanged();
        }

        /**
         * Recomputes the sections for the new list, which must be non-empty.
         */
        public void restore(List<TagsBrand> countries) {
            mCountries = countries;
            mSectionIndices = getSectionIndices();
            mSectionLetters = getSectionLetters();
            notifyDataSetChanged();
        }

        /**
         * Cached via setTag so that recycled headers skip findViewById.
         */
        class HeaderViewHolder {
            LinearLayout hread_layout;
            View line;
            TextView text;
        }

    }
}
