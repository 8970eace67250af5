/*
 * Demo board screen built from a tree of StItemObj nodes. getData assembles the tree, and onCreate
 * passes it with the container from the index layout to the inherited ensureUI. Every node stores
 * a PARAM_ORIENTATION value in params. Nodes with a childGroup hold L2R or T2B, and each leaf
 * holds B2T with a name, an icon and AboutActivity as cls. The root has two children, each with
 * three children, and the third child of the right branch splits again into two nodes of two
 * leaves each.
 */
package com.example.ui;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.fenvavik.types.Group;
import com.fenvavik.types.StItemObj;
import com.fenvavik.widget.StBoardActivity;

public class testBoardActivity extends StBoardActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before findViewById, or the container lookup returns null.
		setContentView(R.layout.index);
		
		StItemObj rootItemObj = getData();
		
		LinearLayout ll = (LinearLayout) this.findViewById(R.id.container);
		// The tree is fully built before ensureUI receives it.
		super.ensureUI(ll, rootItemObj);
    }

	StItemObj getData() {
		StItemObj rootItemObj = new StItemObj();
		// The root uses ORIENTATION_L2R over its two children, itemObj_1 and itemObj_2.
		rootItemObj.params.put(StBoardActivity.PARAM_ORIENTATION, StBoardActivity.ORIENTATION_L2R);

		StItemObj itemObj_1 = new StItemObj();
		StItemObj itemObj_2 = new StItemObj();
		// In this tree, nodes that never get a childGroup are exactly the ones given a name, an
		// icon and a cls.
		rootItemObj.childGroup = new Group<StItemObj>();
		rootItemObj.childGroup.add(itemObj_1);
		rootItemObj.childGroup.add(itemObj_2);

		// left top most
		itemObj_1.params.put(StBoardActivity.PARAM_ORIENTATION, StBoardActivity.ORIENTATION_T2B);
		StItemObj itemObj_1_1 = new StItemObj();
		StItemObj itemObj_1_2 = new StItemObj();
		StItemObj itemObj_1_3 = new StItemObj();
		itemObj_1.childGroup = new Group<StItemObj>();
		itemObj_1.childGroup.add(itemObj_1_1);
		itemObj_1.childGroup.add(itemObj_1_2);
		itemObj_1.childGroup.add(itemObj_1_3);

		// left top most 1
		itemObj_1_1.params.put(StBoardActivity.PARAM_ORIENTATION, StBoardActivity.ORIENTATION_B2T);
		itemObj_1_1.name = "机票预订";
		itemObj_1_1.icon = "icon.d";
		itemObj_1_1.cls = AboutActivity.class;
		// left top most 2
		itemObj_1_2.params.put(StBoardActivity.PARAM_ORIENTATION, StBoardActivity.ORIENTATION_B2T);
		itemObj_1_2.name = "促销信息";
		itemObj_1_2.icon = "icon.d";
		itemObj_1_2.cls = AboutActivity.class;
		// left top most 3
		itemObj_1_3.params.put(StBoardActivity.PARAM_ORIENTATION, StBoardActivity.ORIENTATION_B2T);
		itemObj_1_3.name = "订单管理";
		itemObj_1_3.icon = "icon.d";
		itemObj_1_3.cls = AboutActivity.class;

		// right top most
		itemObj_2.params.put(StBoardActivity.PARAM_ORIENTATION, StBoardActivity.ORIENTATION_T2B);
		StItemObj itemObj_2_1 = new StItemObj();
		StItemObj itemObj_2_2 = new StItemObj();
		StItemObj itemObj_2_3 = new StItemObj();
		itemObj_2.childGroup = new Group<StItemObj>();
		itemObj_2.childGroup.add(itemObj_2_1);
		itemObj_2.childGroup.add(itemObj_2_2);
		itemObj_2.childGroup.add(itemObj_2_3);

		// right top most 1
		itemObj_2_1.params.put(StBoardActivity.PARAM_ORIENTATION, StBoardActivity.ORIENTATION_B2T);
		itemObj_2_1.name = "办理乘机";
		itemObj_2_1.icon = "icon.d";
		itemObj_2_1.cls = AboutActivity.class;
		// right top most 2
		itemObj_2_2.params.put(StBoardActivity.PARAM_ORIENTATION, StBoardActivity.ORIENTATION_B2T);
		itemObj_2_2.name = "航班动态";
		itemObj_2_2.icon = "icon.d";
		itemObj_2_2.cls = AboutActivity.class;
		// right top most 3
		itemObj_2_3.params.put(StBoardActivity.PARAM_ORIENTATION, StBoardActivity.ORIENTATION_L2R);
		StItemObj itemObj_2_3_1 = new StItemObj();
		StItemObj itemObj_2_3_2 = new StItemObj();
		itemObj_2_3.childGroup = new Group<StItemObj>();
		itemObj_2_3.childGroup.add(itemObj_2_3_1);
		itemObj_2_3.childGroup.add(itemObj_2_3_2);

		// right top most 3 child 1
		itemObj_2_3_1.params.put(StBoardActivity.PARAM_ORIENTATION, StBoardActivity.ORIENTATION_T2B);
		StItemObj itemObj_2_3_1_1 = new StItemObj();
		StItemObj itemObj_2_3_1_2 = new StItemObj();
		itemObj_2_3_1.childGroup = new Group<StItemObj>();
		itemObj_2_3_1.childGroup.add(itemObj_2_3_1_1);
		itemObj_2_3_1.childGroup.add(itemObj_2_3_1_2);

		// right top most 3 child 2
		itemObj_2_3_2.params.put(StBoardActivity.PARAM_ORIENTATION, StBoardActivity.ORIENTATION_T2B);
		StItemObj itemObj_2_3_2_1 = new StItemObj();
		StItemObj itemObj_2_3_2_2 = new StItemObj();
		itemObj_2_3_2.childGroup = new Group<StItemObj>();
		itemObj_2_3_2.childGroup.add(itemObj_2_3_2_1);
		itemObj_2_3_2.childGroup.add(itemObj_2_3_2_2);

		// right top most 3 child 1 child 1 
		itemObj_2_3_1_1.params.put(StBoardActivity.PARAM_ORIENTATION, StBoardActivity.ORIENTATION_B2T);
		itemObj_2_3_1_1.name = "机票验真";
		// These four deepest leaves have an empty icon string, while the five upper leaves use
		// icon.d.
		itemObj_2_3_1_1.icon = "";
		itemObj_2_3_1_1.cls = AboutActivity.class;
		// right top most 3 child 1 child 2 
		itemObj_2_3_1_2.params.put(StBoardActivity.PARAM_ORIENTATION, StBoardActivity.ORIENTATION_B2T);
		itemObj_2_3_1_2.name = "用户管理";
		itemObj_2_3_1_2.icon = "";
		itemObj_2_3_1_2.cls = AboutActivity.class;
		
		// right top most 3 child 2 child 1 
		itemObj_2_3_2_1.params.put(StBoardActivity.PARAM_ORIENTATION, StBoardActivity.ORIENTATION_B2T);
		itemObj_2_3_2_1.name = "天气预报";
		itemObj_2_3_2_1.icon = "";
		itemObj_2_3_2_1.cls = AboutActivity.class;
		// right top most 3 child 2 child 2 
		itemObj_2_3_2_2.params.put(StBoardActivity.PARAM_ORIENTATION, StBoardActivity.ORIENTATION_B2T);
		itemObj_2_3_2_2.name = "信息帮助";
		itemObj_2_3_2_2.icon = "";
		itemObj_2_3_2_2.cls = AboutActivity.class;

		// The deepest path runs root, itemObj_2, itemObj_2_3, itemObj_2_3_1, itemObj_2_3_1_1, four
		// levels below the root, and the tree holds nine leaves.
		return rootItemObj;
	}
}
