/*
 * Forwards analytics events to Umeng's MobclickAgent, either from "what"-typed message bundles
 * that the host activity delivers or through a staged preEvent, addParam, finishEvent sequence.
 * One lazily created instance holds the activity from OnCreate until OnDestroy, and every agent
 * call passes that activity. Staged events keep their pending name and parameter map in fields
 * until finishEvent sends them.
 */
package com.privera.android.horque.thirdparty;

import android.os.Bundle;

import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.MRBInterface;
import com.payment.core.SdkHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AndroidUmeng implements MRBInterface{
	public static final String Ad_Interstitial = "Jallatro_Ad_Inter"; 
	
	private static AndroidUmeng m_umeng = null;
    private Map mUmengAdAvailable = new HashMap();
    private HorqueActivity mActivity = null;
    private String mAppKey="";
    private String m_eventToSend=null;
    private Map m_paramMap = null;
    static public AndroidUmeng getInstance(){
    	if(null==m_umeng)
    	{
    		m_umeng = new AndroidUmeng();
    	}
    	return m_umeng;
    }
    public void OnStart() {
    }

    public void OnStop() {
    }

    /**
     * Relies on mActivity, which is set by OnCreate and released by OnDestroy.
     */
    public void OnPause() {
    	MobclickAgent.onPause(mActivity);
    }
    public void OnResume() {

    	MobclickAgent.onResume(mActivity);
    }
    public void OnDestroy() {
    	
    	// Requires a prior OnCreate, since mActivity is dereferenced; unregistering first stops
    	// further messages before the reference is dropped.
    	mActivity.UnregisterForMRBMessages(this);
    	mActivity = null;
    }
    
    public void OnCreate(HorqueActivity activity)
    {
    	mActivity=activity;
    	MobclickAgent.setDebugMode( true );
        MobclickAgent.openActivityDurationTrack(false); //关闭页面统计
        MobclickAgent.enableEncrypt(true); //数据加密
        
      //注册umeng消息，一般指：Java层通知Umeng做一些事情
        mActivity.RegisterForMRBMessages( this );
    }
    
    public boolean RespondToMessage(Bundle msgBundle) {
        boolean retVal = false;
        
        String msgType = msgBundle.getString("what");
        // Only this message type is handled; any other leaves retVal false.
        if (msgType.equals("LOG_UMENG_EVENT"))
        {
        	// Slashes become underscores, so "shop/buy" is logged as "shop_buy".
        	String eventID = msgBundle.getString("arg0").replace('/', '_');
        	
        	//parameter  I split into Map.
        	String eventPram = msgBundle.getString("arg1");
        	Map<String, String> map = new HashMap<String, String>();
    		// arg1 holds semicolon-separated key|value pairs, so "level|3;coin|50" yields
    		// {level=3, coin=50}.
    		String[] mKeyValues = eventPram.split("[;]");
    		
    		for (int i = 0; i < mKeyValues.length; i++) {
    			String keyValue = mKeyValues[i];
    			String arr[] = keyValue.split("[|]");
    			//prevent data maybe not two.
    			if (arr.length == 2)
    			{
    				map.put(arr[0], arr[1]); 
    			}
    		}
    		MobclickAgent.onEvent(mActivity, eventID,map);
            
        	retVal=true;
        }
        return retVal;
    }
    
    public void addParam(String param_key,String Param_value)
    {
    	SdkHelper.debug("AndroidUmeng---->addParam: key="+param_key+" value="+Param_value );
    	// Parameters are kept only after preEvent set a non-empty name; "".endsWith(x) is true
    	// only when x is empty.
    	if(null!=param_key && null!=Param_value 
    			&& null!= m_eventToSend 
    			&&!("".endsWith(m_eventToSend)))
    	{
    		if(null==m_paramMap)
    		{
    			m_paramMap = new HashMap();
    		}
    		SdkHelper.debug("AndroidUmeng---->"+param_key+"="+Param_value);
    		m_paramMap.put(param_key, Param_value);
    	}
    }
    public void finishEvent()
    {
    	if(null!=m_eventToSend && !("".endsWith(m_eventToSend)))
    	{
    		// The pending name and map stay set afterwards, so another call resends the same
    		// event.
    		sendEvent( m_eventToSend ,  m_paramMap);
    	}
    }
    public void preEvent(String event)
    {
    	SdkHelper.debug("AndroidUmeng---->preEvent:"+event);
    	if(null==event)
    	{
    		return;
    	}
		// Starting a new event discards parameters gathered for the previous one.
		m_eventToSend=event;
		if(null!=m_paramMap)
    	{
			m_paramMap.clear();
			m_paramMap=null;
    	}
		m_paramMap = new HashMap();
    }
    public void sendEvent(String event,Map map)
    {
    	if(null==event)
    	{
    		return;
    	}
    	// A null or empty map falls back to the parameterless onEvent overload.
    	if(null==map || map.isEmpty())
    	{
    		SdkHelper.debug("AndroidUmeng---->sendEmptyEvent");
    		MobclickAgent.onEvent(mActivity, event);
    	}
    	else
    	{
    		MobclickAgent.onEvent(mActivity, event,map);
    		SdkHelper.debug("AndroidUmeng---->sendEvent:"+map.size());
    	}
    }
}
