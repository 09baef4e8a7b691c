/*
 * Intercepts proxied IAction calls. After delegating to the superclass invoke, it checks whether
 * the method is named action. If so, it builds an operator-log message from annotations and routes
 * it through MessageRoute. Page-level defaults come from the LogPage annotation on the class given
 * to the constructor. Per-action values come from LogMoveAction, read either from an enum constant
 * field of the target or from the target's own method. setChannel fixes the channel id for every
 * message and returns this, so it can be chained after construction.
 */
package com.melvenia.android.proxy.log;

import com.melvenia.android.proxy.ActionInvocationHandler;
import com.melvenia.common.ChannelEnum;
import com.melvenia.message.MessageAction;
import com.melvenia.message.MessageFactory;
import com.melvenia.message.MessageRoute;
import com.brinevik.android.help.PrintLog;
import com.brinevik.framwork.IAction;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/*
 * 实现所有业务功能的拦截以Action为标记
 * 以Action为标记可以把所有的业务功能的记录策略
 * 实现统一管理减少业务代码的编写难度
 */
public class LogActionInvocationHanlder extends ActionInvocationHandler<IAction> {
	//切入点
	Class mClass = null;
	//渠道id
	private int mChannelId = -1;
	//设置切入点类
	public LogActionInvocationHanlder(Class mClass){
		this.mClass = mClass;
	}
	//设置某一个Action的切入点渠道ID
	public LogActionInvocationHanlder setChannel(int id){
		this.mChannelId = id;
		return this; 
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		// Delegates first, so the real call runs and its result is returned unchanged. If it
		// throws, nothing is logged.
		Object obj = super.invoke(proxy, method, args);
		PrintLog.i("llog","invoke is begin");
		//获取执行的方法名是不是叫做action如果是继续处理，如果不是不作处理
		PrintLog.i("llog","method.getName():"+method.getName());
		 
		// Only methods named exactly action are logged; every other method returns the delegate
		// result directly.
		if(method.getName().equals("action")){
			PrintLog.i("llog","method name is action");
			/*
			 * 1.获取当前的切入点对象
			 * 2.获取action被调用用所在的一级页面
			 * 3.获取action被调用用所在的二级页面
			 * 4.获取action所在类的标记
			 * 5.获取标注了OperatorLogKey的字段值作为一个标记
			 */
	        //获取action所在类的标记
	        LogPage oLog = (LogPage)this.mClass.getAnnotation(LogPage.class);
	        // oLog is null when the constructor's class has no LogPage; that chooses between the
	        // two message forms below.
	        LogMoveAction oMoveAction= null ;
	        String strOperation = null;
	        // Checks both the class and its superclass, because an enum constant with its own body
	        // is an anonymous subclass of the enum type.
	        if(this.targetObject.getClass().getSuperclass().getAnnotation(OperatorLogActionEnum.class)!=null
	        		||this.targetObject.getClass().getAnnotation(OperatorLogActionEnum.class)!=null){
	        	PrintLog.i("llog","targetObject.getClass().getName():"+this.targetObject.getClass().getName());
	        	//获取定义扩展业务名字的枚举字段
	        	
	        	Class cls = null;
	        	// If the superclass is Enum, the target's class is the enum itself. Otherwise the
	        	// target is a constant with a body, and the enum is its superclass.
	        	if(this.targetObject.getClass().getSuperclass()==Enum.class){
	        		cls = this.targetObject.getClass();
	        	}else{
	        		cls = this.targetObject.getClass().getSuperclass();
	        	}
	        	PrintLog.i("llog","targetObject.getClass().getSuperclass():"+String.valueOf(this.targetObject.getClass().getSuperclass()));
	        	PrintLog.i("llog","cls:"+cls);
	        	PrintLog.i("llog","targetObject.toString():"+this.targetObject.toString());
	        	// The target's toString() is used as a field name, so it must match the constant's
	        	// field name; either lookup throws NoSuchFieldException otherwise.
	        	cls.getDeclaredField(this.targetObject.toString());
	        	Field fileds = cls.getField(this.targetObject.toString());
	        	oMoveAction = fileds.getAnnotation(LogMoveAction.class);
	        }else{
	        	 // getMethod finds only public methods, matched by the intercepted name and
	        	 // parameter types; if none matches, it throws NoSuchMethodException.
	        	 oMoveAction= this.targetObject.getClass().getMethod(method.getName(), method.getParameterTypes()).getAnnotation(LogMoveAction.class);
	        }
	        // Without a LogMoveAction, nothing is logged.
	        if(oMoveAction!=null){
		       	Field[] fields = this.targetObject.getClass().getFields();
		       	
		         // Scans public fields only. If several carry OperatorLogKey, the last one scanned
		         // supplies the value, and a null value throws on toString().
		         for(int i = 0;i<fields.length;i++){
		        	 //查询类中的变量有没有标注需要记录日志的ID
		        	 if(fields[i].isAnnotationPresent(OperatorLogKey.class)){
		        		 fields[i].setAccessible(true);
		        		 strOperation = fields[i].get(this.targetObject).toString();
		        	 }
		         }
		         
		       if(oLog!=null){
		        	LogChannelFirstEnum lcfeFirst = LogChannelFirstEnum.NONE;
		        	LogChannelFirstEnum oFirstEnum = null;
		        	// For first page, second page and channel, the action's value wins unless it
		        	// is NONE. Example: the action's FirstPage is NONE and LogPage has HOME, so
		        	// HOME is sent.
		        	if(oMoveAction.FirstPage()!=LogChannelFirstEnum.NONE){
		        		oFirstEnum = oMoveAction.FirstPage();
		        	}else{
		        		oFirstEnum = oLog.FirstPage();
		        	}
		        	LogChannelSecondEnum lcseSecond = LogChannelSecondEnum.NONE;
		        	LogChannelSecondEnum oSecondEnum = null;
		        	if(oMoveAction.SecondPage()!=LogChannelSecondEnum.NONE){
		        		oSecondEnum = oMoveAction.SecondPage();
		        	}else{
		        		oSecondEnum = oLog.SecondPage();
		        	}
		        	LogChannelEnum lce = LogChannelEnum.NONE ;
		        	LogChannelEnum oChannelEnum = null;
		        	if(oMoveAction.Channel()!=LogChannelEnum.NONE){
		        		oChannelEnum = oMoveAction.Channel();
		        	}else{
		        		oChannelEnum = oLog.Channel();
		        	}
		           	MessageRoute.handleMessage(MessageFactory.createMessage(ChannelEnum.getChannelById(mChannelId),MessageAction.OperatorLog,oChannelEnum,
						       			oFirstEnum,
						       			oSecondEnum,
				       					oMoveAction.moveAction(),strOperation));
		           	PrintLog.i("llog",ChannelEnum.getChannelById(mChannelId)+","+oChannelEnum+","+oFirstEnum +","+oSecondEnum+","+strOperation);
		       }else{
		    	   // Without LogPage, only the action's own Channel and FirstPage are sent, with
		    	   // no second page, even if they are NONE.
		    	   MessageRoute.handleMessage(MessageFactory.createMessage(ChannelEnum.getChannelById(mChannelId),MessageAction.OperatorLog,oMoveAction.Channel(),
									   		     oMoveAction.FirstPage(),
									   		     oMoveAction.moveAction(),strOperation));
		    	   PrintLog.i("llog",ChannelEnum.getChannelById(mChannelId)+","+oMoveAction.FirstPage()+","+strOperation);
		       }
	        }
		}
		return obj;
	}
}
