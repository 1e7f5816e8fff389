/*
 * Keeps one process-wide registry of event listeners behind a lazily created singleton. Callers
 * register and remove BaseEvent implementations. Dispatchers then look them up by interface type
 * with findEvent or findEventList. Lookups match by assignability, so a listener that implements
 * several event interfaces is found under each of them. onDestroy drops the registry, and a later
 * registerEvent starts a fresh one.
 */
package com.zaltavel.component.apm.common.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：事件调度管理类
 */
public class DispatchManager {

    private static final String TAG = "DispatchManager";

    /**
     * Listeners in registration order, duplicates allowed; onDestroy sets it to null, which every
     * method checks for.
     */
    private List<BaseEvent> list = new ArrayList<>();

    /**
     * 单例
     */
    private static volatile DispatchManager dispatchManager;

    private DispatchManager(){

    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the locked second check stops two threads from both creating one.
     */
    public static DispatchManager getInstance(){
        if(dispatchManager == null){
            synchronized (DispatchManager.class){
                if(dispatchManager == null){
                    dispatchManager = new DispatchManager();
                }
            }
        }

        return dispatchManager;
    }


    /**
     * 注册事件
     * @param event
     */
    public void registerEvent(BaseEvent event){
        if(list == null){
            list = new ArrayList<>();
        }
        // Duplicates are not filtered, so a listener registered twice is returned twice by
        // findEventList.
        list.add(event);
    }


    /**
     * 移除事件
     */
    public void removeEvent(BaseEvent event){
        if(list != null){
            // List.remove(Object) removes only the first equal entry.
            list.remove(event);
        }
    }


    /**
     * 根据class对象，获取对应的实例对象
     * @param tClass
     * @param <T>
     * @return
     */
    public <T extends BaseEvent> T findEvent(Class<T> tClass){
        // Returns null both for a null class and for an empty or destroyed registry.
        if(null==tClass || list == null || list.size()<=0){
            return null;
        }

        List<T> eventList = new ArrayList<>();

        for(BaseEvent event : list){
            if(null == event || null == tClass){
                continue;
            }

            // First match in registration order wins; e.g. with a CrashDispatchEvent registered
            // first, findEvent(BaseEvent.class) returns it.
            if(tClass.isAssignableFrom(event.getClass())){
                return (T)event;
            }
        }

        return null;
    }


    /**
     * 根据class对象，获取对应的数据列表
     * @param tClass
     * @param <T>
     * @return
     */
    public <T extends BaseEvent> List findEventList(Class<T> tClass){
        // Null here, but an empty list when the registry has entries and none of them match.
        if(null==tClass || list == null || list.size()<=0){
            return null;
        }

        List<T> eventList = new ArrayList<>();

        for(BaseEvent event : list){
            if(null == event || null == tClass){
                continue;
            }

            if(tClass.isAssignableFrom(event.getClass())){
                eventList.add((T)event);
            }
        }

        return eventList;
    }

    /**
     * 清空并释放事件列表
     */
    public void onDestroy(){
        if (list != null && list.size()>0){
            list.clear();
        }
        // After this, lookups return null until registerEvent recreates the list.
        list = null;
    }
}
