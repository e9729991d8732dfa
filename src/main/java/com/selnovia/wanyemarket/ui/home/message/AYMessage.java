package com.selnovia.wanyemarket.ui.home.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.MessagePoint;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;

import org.cj.util.SpUtil;

/**
 * 消息首页  通知 消息
 */
public class AYMessage extends Base implements View.OnClickListener{
    private ImageView point1View,point2View;
    private MessagePoint localPoints = new MessagePoint();
    private MessagePoint netPoints = new MessagePoint();

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setTitle(R.string.msg);
        findViewById(R.id.layout_notice).setOnClickListener(this);
        findViewById(R.id.layout_sale).setOnClickListener(this);
        findViewById(R.id.layout_my).setOnClickListener(this);
        point1View = (ImageView)findViewById(R.id.message1_point);
        point2View = (ImageView)findViewById(R.id.message2_point);

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.home_ay_message;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_notice :
                if (isLoggedIn()) {
                    startActivity(new Intent(AYMessage.this, NotifyMessage.class));
                } else {
                    startActivity(new Intent(AYMessage.this, Login.class));
                }
                break;
            case R.id.layout_sale :
                if (isLoggedIn()) {
                    startActivity(new Intent(AYMessage.this, CXMessage.class));
                } else {
                    startActivity(new Intent(AYMessage.this, Login.class));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        localPoints = new MessagePoint();
        netPoints = new MessagePoint();
        try {
            localPoints.setMes1_id((String) SpUtil.getInstance().get("POINT_LOCAL1",""));
            localPoints.setMsg2_id((String) SpUtil.getInstance().get("POINT_LOCAL2",""));
            netPoints.setMes1_id((String) SpUtil.getInstance().get("POINT_NET1",""));
            netPoints.setMsg2_id((String) SpUtil.getInstance().get("POINT_NET2",""));
        }catch (Exception e){
            e.printStackTrace();
        }
        refreshPointVisibility();
    }

    private void refreshPointVisibility(){
        if(localPoints != null && netPoints != null){
            if(localPoints.getMes1_id().equals(netPoints.getMes1_id())){
                point1View.setVisibility(View.INVISIBLE);
            }else{
                point1View.setVisibility(View.VISIBLE);
            }
            if(localPoints.getMsg2_id().equals(netPoints.getMsg2_id())){
                point2View.setVisibility(View.INVISIBLE);
            }else{
                point2View.setVisibility(View.VISIBLE);
            }
        }
    }

}
