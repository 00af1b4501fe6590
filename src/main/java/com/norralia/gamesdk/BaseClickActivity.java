package com.norralia.gamesdk;

import android.view.View;

//子Activity可单击组件重写onclick方法
public abstract class BaseClickActivity extends BaseActivity implements View.OnClickListener {
}
