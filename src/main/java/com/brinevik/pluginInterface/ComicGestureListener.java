/*
 * Routes gestures from an Android GestureDetector to either a CartoonView or a RollPaperView,
 * chosen by visibility at the moment of each event. Each callback logs, forwards, then returns the
 * SimpleOnGestureListener default, so the forwarded view's own result is ignored. Both views come
 * from the constructor and must be non-null when events arrive, since every callback reads at
 * least one of them.
 */
package com.brinevik.pluginInterface;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.view.CartoonView;
import com.android.zkyc.view.RollPaperView;
import com.brinevik.android.help.PrintLog;

/**
 * 描述：触摸屏事件传递
 */
public class ComicGestureListener extends GestureDetector.SimpleOnGestureListener
{

  private CartoonView carView;
  private RollPaperView rollView;

  public ComicGestureListener(CartoonView carView,RollPaperView rollView){
    this.carView = carView;
    this.rollView = rollView;
  }

  @Override
  public boolean onDown(MotionEvent e)
  {
    PrintLog.i("ComicPlayer", "onDown");
    F.out("paperplaylistener-----------onDown(MotionEvent e)");
    // carView takes priority: when it is not VISIBLE, the event goes to rollView whatever
    // rollView's own visibility is.
    if(carView.getVisibility()== View.VISIBLE){
      carView.onDown(e);
    }else {
      rollView.onDown(e);
    }
    return super.onDown(e);
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    PrintLog.i("ComicPlayer", "onFling");
    F.out("paperplaylistener-----------onFling()");
    // Only rollView receives flings; when it is hidden the fling is dropped, even if carView is
    // showing.
    if(rollView.getVisibility()==View.VISIBLE){
      rollView.onFling(e1,e2,velocityX,velocityY);
    }
    return super.onFling(e1, e2, velocityX, velocityY);
  }

  @Override
  public boolean onDoubleTapEvent(MotionEvent e)
  {
    F.out("paperplaylistener-----------onDoubleTapEvent(MotionEvent e)");
    PrintLog.i("ComicPlayer", "onDoubleTapEvent");
    // This callback fires for the down, moves and up of the second tap, so filtering on
    // ACTION_DOWN forwards one event per double tap.
    if (e.getAction() == MotionEvent.ACTION_DOWN) {
      if(carView.getVisibility()==View.VISIBLE){
        carView.onDoubleTapEvent(e);
      }else {
        rollView.onDoubleTapEvent(e);
      }
    }
    return super.onDoubleTapEvent(e);
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    PrintLog.i("ComicPlayer", "onScroll");
    F.out("paperplaylistener-----------onScroll()");
    if (carView.getVisibility()==View.VISIBLE){
      carView.onScroll(e1, e2, distanceX, distanceY);
    }else {
      rollView.onScroll(e1,e2,distanceX,distanceY);
    }
    return super.onScroll(e1, e2, distanceX, distanceY);
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e)
  {
    F.out("paperplaylistener-----------onSingleTapConfirmed(MotionEvent e)");
    PrintLog.i("ComicPlayer", "onSingleTapConfirmed");
    if(carView.getVisibility()==View.VISIBLE){
      carView.onSingleTapConfirmed(e);
    }else {
      rollView.onSingleTapConfirmed(e);
    }
      return super.onSingleTapConfirmed(e);
  }


}
