/*
 * Shows the user's orders in a swipeable ViewPager whose pages are MyOrderFragment instances, each
 * created with an order-type string, and turns EventBus order events into navigation. onCreate
 * injects the views, reads the intent's "tag" extra and calls initView. initView installs the
 * adapter, a page listener that recolours the four tab labels, and click listeners that jump to
 * pages, then picks the starting page from the tag. Events received while the activity is
 * registered either open a detail, after-sale application or evaluation screen for the carried
 * YHTOrderObj, or move the pager after a payment result.
 */
package com.seldafen.mobileapp.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFragmentFinalActivity;
import com.seldafen.mobileapp.util.dataobject.YHTOrderObj;
import com.seldafen.mobileapp.util.event.Event;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class YHTMyOrderListActivity extends SurveyFragmentFinalActivity {

    @ViewInject(id = R.id.head_title_txt)
    TextView head_title_txt;
    @ViewInject(id = R.id.text1)
    TextView text1;
    @ViewInject(id = R.id.text2)
    TextView text2;
    @ViewInject(id = R.id.text3)
    TextView text3;
    @ViewInject(id = R.id.text4)
    TextView text4;
    @ViewInject(id = R.id.pager)
    ViewPager pager;
    private MyPagerAdapter myPagerAdapter;
    // initial tab selector: "all", "1", "2", "3" or "4"
    private String tag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initInjectedView fills the @ViewInject fields, because the
        // title and tab labels are used straight after it.
        setContentView(R.layout.sasa_myorder_list_view);
        // Paired with unregister in onDestroy, so order events reach this activity for its whole
        // lifetime.
        EventBus.getDefault().register(this);
        FinalActivity.initInjectedView(this);

        head_title_txt.setText("我的订单");

        // Null when the launching intent has no such extra; initView then throws on tag.equals and
        // its catch skips the initial page selection, so the pager stays on its first page.
        tag = getIntent().getStringExtra("tag");

        initView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers each posted Event.OrderEvent here on the main thread, so touching the
     * pager is allowed; dispatch is by exact tag string and unknown tags are ignored.
     */
    public void onEventMainThread(Event.OrderEvent event) {
        if (event.getTag().equals("openOrderDetailed")) {
            openOrderDetailed(event.getItem(), event.getOrdertype(), event.getButtontype());
        } else if (event.getTag().equals("openApplicationDetailed")) {
            openApplicationView(event.getItem());
        } else if (event.getTag().equals("openEvaluationEditView")) {
            openEvaluationEditView(event.getItem());
        } else if (event.getTag().equals("orderPayFinish")) {
            // A finished payment switches to page 1, whose fragment was built with type "2"; a
            // failed one returns to page 0 and shows the failure text carried by the event.
            pager.setCurrentItem(1);
        } else if (event.getTag().equals("orderPayFailed")) {
            pager.setCurrentItem(0);
            makeText(event.getPayfailedstr());
        }
    }


    public void initView() {
        try {
            pager = (ViewPager) findViewById(R.id.pager);
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(myPagerAdapter);
            // Only onPageSelected does work: it recolours the labels whether the page changed by a
            // swipe or by setCurrentItem from the clicks below.
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                              @Override
                                              public void onPageScrolled(int i, float v, int i2) {

                                              }

                                              @Override
                                              public void onPageSelected(int position) {
                                                  // The selected page's label gets the accent colour
                                                  // #ec3e51 and the others #444444; any position above
                                                  // 2 falls into the last branch and highlights text4.
                                                  if (position == 0) {
                                                      text1.setTextColor(Color.parseColor("#ec3e51"));
                                                      text2.setTextColor(Color.parseColor("#444444"));
                                                      text3.setTextColor(Color.parseColor("#444444"));
                                                      text4.setTextColor(Color.parseColor("#444444"));
                                                  } else if (position == 1) {
                                                      text1.setTextColor(Color.parseColor("#444444"));
                                                      text2.setTextColor(Color.parseColor("#ec3e51"));
                                                      text3.setTextColor(Color.parseColor("#444444"));
                                                      text4.setTextColor(Color.parseColor("#444444"));
                                                  } else if (position == 2) {
                                                      text1.setTextColor(Color.parseColor("#444444"));
                                                      text2.setTextColor(Color.parseColor("#444444"));
                                                      text3.setTextColor(Color.parseColor("#ec3e51"));
                                                      text4.setTextColor(Color.parseColor("#444444"));
                                                  } else {
                                                      text1.setTextColor(Color.parseColor("#444444"));
                                                      text2.setTextColor(Color.parseColor("#444444"));
                                                      text3.setTextColor(Color.parseColor("#444444"));
                                                      text4.setTextColor(Color.parseColor("#ec3e51"));
                                                  }
                                              }

                                              @Override
                                              public void onPageScrollStateChanged(int i) {

                                              }
                                          }
            );

            // Each label moves the pager to its page: text1 to 0, text2 to 1, text3 to 2, text4 to
            // 3.
            text1.setOnClickListener
                    (new View.OnClickListener() {
                         public void onClick
                                 (View v) {
                             pager.setCurrentItem(0);
                         }
                     }
                    );
            text2.setOnClickListener
                    (new View.OnClickListener() {
                         public void onClick
                                 (View v) {
                             pager.setCurrentItem(1);
                         }
                     }
                    );
            text3.setOnClickListener
                    (new View.OnClickListener() {
                         public void onClick
                                 (View v) {
                             pager.setCurrentItem(2);
                         }
                     }
                    );
            text4.setOnClickListener
                    (new View.OnClickListener() {
                         public void onClick
                                 (View v) {
                             pager.setCurrentItem(3);
                         }
                     }
                    );

            // Maps the intent tag to a start page: "all" and "1" both give page 0, and "2" to "4"
            // give pages 1 to 3; any other value leaves the pager where the adapter put it.
            if (tag.equals("all")) {
                pager.setCurrentItem(0);
            } else if (tag.equals("1")) {
                pager.setCurrentItem(0);
            } else if (tag.equals("2")) {
                pager.setCurrentItem(1);
            } else if (tag.equals("3")) {
                pager.setCurrentItem(2);
            } else if (tag.equals("4")) {
                pager.setCurrentItem(3);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /***********************
     * Adapter
     ****************************/
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmentManager;
        /**
         * Holds the fragment last created for each position; getItem adds entries and destroyItem
         * removes them, so it only lists pages the adapter currently treats as alive.
         */
        private HashMap<Integer, Fragment> fragmentmap = new HashMap<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        @Override
        public int getCount() {
            // ViewPager requests only positions below this count from getItem.
            return 3;  //只有三个fragment
        }

        @Override
        public Fragment getItem(int position) {
            // Position p yields a MyOrderFragment for type string p+1, e.g. position 1 gives "2".
            // FragmentPagerAdapter calls this only when no fragment for that position is already
            // held by the FragmentManager.
            Fragment fragment = null;
            if (position == 0) {
                fragment = MyOrderFragment.newInstance("1");
            } else if (position == 1) {
                fragment = MyOrderFragment.newInstance("2");
            } else if (position == 2) {
                fragment = MyOrderFragment.newInstance("3");
            } else if (position == 3) {
                fragment = MyOrderFragment.newInstance("4");
            }
            fragmentmap.put(position, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragmentmap.remove(position);
        }
    }


    public void openOrderDetailed(YHTOrderObj item, String ordertype, String buttontype) {
        try {
            // Type "0" is an unpaid order and opens the unpaid detail screen tagged "new"; any
            // other type opens the paid screen, which also receives buttontype and the tag "old".
            // A null ordertype throws here and is only printed by the catch, so nothing opens.
            if (ordertype.equals("0")) {// 未付款订单
                Intent intent = new Intent(YHTMyOrderListActivity.this, MyOrderUnpaidDetailedActivity.class);
                intent.putExtra("item", item);
                intent.putExtra("ordertype", ordertype);
                intent.putExtra("tag", "new");
                this.startActivity(intent);
            } else {
                Intent intent = new Intent(YHTMyOrderListActivity.this, MyOrderPaidDetailedActivity.class);
                intent.putExtra("item", item);
                intent.putExtra("ordertype", ordertype);
                intent.putExtra("buttontype", buttontype);
                intent.putExtra("tag", "old");
                this.startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void openApplicationView(YHTOrderObj item) {
        //申请
        Intent intent = new Intent(YHTMyOrderListActivity.this, OrderApplicationForSaleActivity.class);
        // The order travels under the "item" extra, the same key openOrderDetailed uses.
        intent.putExtra("item", item);
        this.startActivity(intent);
    }

    public void openEvaluationEditView(YHTOrderObj item) {
        //评价
        Intent intent = new Intent(YHTMyOrderListActivity.this, EvaluationEditActivity.class);
        intent.putExtra("item", item);
        this.startActivity(intent);
    }

}
