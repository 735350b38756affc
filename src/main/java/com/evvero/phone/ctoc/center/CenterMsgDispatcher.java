/*
 * Queues outgoing center commands, sends them on a background thread through a subclass's
 * sendPacket, and matches responses to their requests by reqId before handing each pair to
 * CenterResultDispatcher on a second thread. postCmd holds commands in pendingQueue until
 * onPauseFinish releases them, while resend skips that hold; both register the command in sentMap
 * and sentList before putting it on dispatchQueue. SendThread frames each command as a
 * length-prefixed CenterRequest, and a send result of 10 leaves it registered until onData sees
 * its response or an error code 1101 sweep fails it. getInstance keeps one static instance, chosen
 * by center version, whose init records the owner thread and starts both threads. Connection
 * changes reach CenterMsgListener callbacks through notifyConnectionState.
 */
package com.evvero.phone.ctoc.center;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.google.protobuf.micro.ByteStringMicro;
import com.evvero.log.LogHelper;
import com.evvero.phone.Account;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.bluetooth.BluetoothChannel;
import com.evvero.phone.ctoc.wifi.WifiChannel;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.event.SyncMediaThread;
import com.evvero.phone.util.Pair2;
import com.evvero.util.HexUtils;

import protocol.center.messages.CenterRequest;
import protocol.center.messages.CenterResponse;
import protocol.music.messages.PlayInfoRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class CenterMsgDispatcher extends CenterMsgSender  implements ReceiveListener{
   //等待发送的命令列表
    private ArrayList<ToCenterMsg> dispatchQueue = new ArrayList<ToCenterMsg>();
   //暂停期间等待发送的命令列表
    private ArrayList<ToCenterMsg> pendingQueue = new ArrayList<ToCenterMsg>();
   //已经发送但还没有收到结果的命令列表
    private HashMap<Integer,ToCenterMsg> sentMap = new HashMap<Integer, ToCenterMsg>();
    /**
     * Holds the same commands as sentMap, in registration order, under the sentMap lock; the 1101
     * sweep in onData walks it, and a duplicate reqId overwrites the map entry but adds a second
     * list entry.
     */
    private ArrayList<ToCenterMsg> sentList = new ArrayList<ToCenterMsg>();
    //结果命令列表
    private ArrayList<Pair2<ToCenterMsg,CenterMsg>> resultQueue = new ArrayList<Pair2<ToCenterMsg,CenterMsg>>();
    //发送命令的线程，把从命令队列中取出命令然后调用发送函数发送
    private SendThread sendThread;
    //派发结果的线程，把各类通道传回的结果交给结果处理器
    private DispatchThread dispatchThread;
    /**
     * Guarded by the pendingQueue lock. While false, postCmd parks new commands in pendingQueue;
     * onPauseFinish sets it true and requestPause sets it back to false, so true is the state in
     * which postCmd dispatches directly. It starts false, so commands posted before the first
     * onPauseFinish wait.
     */
    private boolean paused = false;
    private ArrayList<CenterMsgListener> listeners = new ArrayList<CenterMsgDispatcher.CenterMsgListener>();
    /**
     * attached makes init run once per instance; ownerThread is the thread that ran init, and
     * notifyConnectionState calls listeners inline only on that thread.
     */
    private boolean attached = false;
    private Thread ownerThread;
    /**
     * Ignores null and any listener already present by equals; the list is locked so
     * notifyConnectionState can snapshot it from another thread.
     */
    public void addListener(CenterMsgListener listener){
        if(listener==null) return;
        synchronized (listeners) {
            if(!listeners.contains(listener)){
                listeners.add(listener);
            }
        }        
    }
   /**
    * The base value 0 matches neither type getInstance accepts (2 for version 3, 1 otherwise), so
    * an instance that keeps this value is replaced on every getInstance call.
    */
   public int getChannelType(){
       return 0;
   }
    /**
     * Later calls return at once. The first records the calling thread as owner, registers a
     * built-in listener, then starts the send and dispatch threads.
     */
    public  void init(Context context){
        if(attached) {
            return;
        }
        attached = true;
        ownerThread = Thread.currentThread();
        // On connect, if the app is initialized and getConnection returns a runtime, builds a
        // music.GetPlayInfo request of type 1 from that account's name and addresses and queues it
        // with resend, so it skips the pendingQueue hold and the handler check in postCmd; it goes
        // through getInstance(), so it lands on whichever instance is current when the callback
        // fires.
        addListener(new CenterMsgListener() {
            @Override
            public void onConnect() {
                if(LogHelper.isDebugEnabled()){
                    LogHelper.log("center.msg", Log.VERBOSE, "onCreateBtConnection() is called");
                }
                if(PhoneApplication.initialized) {
                    PhoneAccountRuntime accountRuntime = getConnection();
                    if(accountRuntime!=null) {
                        Account account = accountRuntime.getAccount();
                        PlayInfoRequest playInfoRequest = new PlayInfoRequest();
                        playInfoRequest.setType(1);
                        ToCenterMsg tcmsg = new ToCenterMsg();
                        tcmsg.setCmd("music.GetPlayInfo");
                        tcmsg.setData(playInfoRequest.toByteArray());
                        tcmsg.setName(account.getName());
                        tcmsg.setDestAddress(account.getDestAddress());
                        tcmsg.setSrcAddress(account.getSrcAddress());
                        tcmsg.putExtra("fromWhere", "FromPhoneToCenterSendCore");
                        CenterMsgDispatcher.getInstance().resend(tcmsg,false);
                    }
                }
            }
            @Override
            public void onDisconnect() {
            }
        });
        startThreads();
    }

    /**
     * 通知监听者连接状态，1为连接，2为断开
     */
    public void notifyConnectionState(final int state){
        // Copies the listeners under the lock so callbacks run without holding it, and a listener
        // added during a callback does not disturb the loop.
        final ArrayList<CenterMsgListener> tmpListeners = new ArrayList<CenterMsgListener>();
        synchronized (listeners) {
            tmpListeners.addAll(listeners);
        }
        //在初始化所在的线程上直接回调，否则通过handler转发
        if(ownerThread==Thread.currentThread()){
            int len = tmpListeners.size();
            for(int i=0;i<len;i++){
                CenterMsgListener listener = tmpListeners.get(i);
                if(state==1){
                    listener.onConnect();
                }else if(state==2){
                    listener.onDisconnect();
                }
            }
        }else{
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    int len = tmpListeners.size();
                    for(int i=0;i<len;i++){
                        CenterMsgListener listener = tmpListeners.get(i);
                        if(state==1){
                            listener.onConnect();
                        }else if(state==2){
                            listener.onDisconnect();
                        }
                    }
                }
            });
        }
    }

    /**
     * Each call creates and starts a fresh pair of threads; init calls it once, guarded by
     * attached.
     */
    public void startThreads(){
        sendThread = new SendThread();
        sendThread.setName("SendControllerMsgThread");
        sendThread.start();
   
        dispatchThread = new DispatchThread();
        dispatchThread.setName("DispatchCenterMsgThread");
        dispatchThread.start();
    }
    
    /**
     * cancel sets the stop flag and interrupt breaks a thread out of its wait on an empty queue,
     * so it rechecks the flag and leaves its loop.
     */
    public void stopThreads(){
        if(sendThread!=null){
            sendThread.cancel();
            sendThread.interrupt();
        }
        if(dispatchThread!=null){
            dispatchThread.cancel();
            dispatchThread.interrupt();
        }
    }
    /**
     * 发送一个命令
     *    如果暂时还不能发送，那么插入到等待列表
     */
    public void postCmd(ToCenterMsg toCenterMsg,boolean postToFront){
       // Null is ignored; a command whose cmd has no CenterResultHandler is rejected with
       // IllegalStateException before anything is queued, since its result would have nowhere to
       // go.
       if(toCenterMsg==null) return;
       if(!CenterResultDispatcher.getInstance().hasHandler(toCenterMsg)){
           throw new IllegalStateException("please specifi CenterResultHandler for cmd " + toCenterMsg.getCmd());
       }
       // prepareMessage runs before anything below reads getReqId.
       prepareMessage(toCenterMsg);
       boolean isPaused = false;
       //在还不能发送请求之前，需要把请求放到等待队列中
       synchronized (pendingQueue) {
           isPaused = paused;
           if(!paused){
               if(postToFront){
                   pendingQueue.add(0,toCenterMsg);   
               }else{
                   pendingQueue.add(toCenterMsg);
               }
           }
       }
       // The command is registered in sentMap before it reaches dispatchQueue, so the entry
       // already exists when SendThread sends it and when a response for its reqId reaches onData.
       // postToFront puts it ahead of everything queued.
       if(isPaused){
           synchronized (sentMap) {
               sentMap.put(toCenterMsg.getReqId(), toCenterMsg);
               sentList.add(toCenterMsg);
           }
           synchronized (dispatchQueue) {
               if(postToFront){
                   dispatchQueue.add(0,toCenterMsg);
               }else{
                   dispatchQueue.add(toCenterMsg);
               }
               dispatchQueue.notifyAll();
           }
       }
    }
    
    /**
     * 重新发送命令，直接放到命令队列中去发送，
     * 不需要放入到等待队列中
     */
    @Override
    public void resend(ToCenterMsg toCenterMsg,boolean postTofront){
       // Unlike postCmd, ignores paused and skips the result-handler check; the command is
       // registered and queued at once, at the front when postTofront is true.
       if(toCenterMsg==null) return;
       prepareMessage(toCenterMsg);
       synchronized (sentMap) {
           sentMap.put(toCenterMsg.getReqId(), toCenterMsg);
           sentList.add(toCenterMsg);
       }
       synchronized (dispatchQueue) {
           if(postTofront){
               dispatchQueue.add(0,toCenterMsg);
           }else{
               dispatchQueue.add(toCenterMsg);
           }
           dispatchQueue.notifyAll();
       }
    }
    /**
     * 暂停已经完成，把等待列表中的命令放入命令队列继续发送
     */
    public void onPauseFinish(){
        if(LogHelper.isDebugEnabled()){
            LogHelper.log("center.msg",Log.VERBOSE,"notifyPauseFinish() is called,call stack is:",new Throwable());
        }
        // Sets paused to true and takes pendingQueue's contents in one locked step, so postCmd
        // calls after this dispatch directly rather than landing in a list that was just drained.
        ArrayList<ToCenterMsg> tmpMsgs = new ArrayList<ToCenterMsg>();
        synchronized (pendingQueue) {
            paused = true;
            tmpMsgs.addAll(pendingQueue);
            pendingQueue.clear();
        }
        int len = tmpMsgs.size();
        synchronized (sentMap) {
            for(int i=0;i<len;i++){
                ToCenterMsg tmpMsg = tmpMsgs.get(i);
                sentMap.put(tmpMsg.getReqId(), tmpMsg);
                sentList.add(tmpMsg);
            }
        }
        synchronized (dispatchQueue) {
            // Held commands go ahead of anything already queued and keep their order: pending [A,
            // B] with dispatchQueue [C] becomes [A, B, C].
            dispatchQueue.addAll(0, tmpMsgs);
            dispatchQueue.notifyAll();
        }
    }
    
    /**
     * 请求暂停发送命令
     */
    public void requestPause(){
        if(LogHelper.isDebugEnabled()){
            LogHelper.log("center.msg",Log.VERBOSE,"needPause() is called,call stack is:",new Throwable());
        }
        synchronized (pendingQueue) {
            // Later postCmd calls park in pendingQueue until the next onPauseFinish; commands
            // already in dispatchQueue keep being sent.
            paused = false;
        }
    }
    
    /**
     * errorCode 1101 fails, as one batch, every tracked command whose priority is 10, the value
     * sendCmd stores after a send that returned 10; any other code means data is parsed as a
     * CenterResponse and paired with the command registered under its reqId. A parse failure is
     * logged and the data dropped, leaving any matching command registered.
     */
    @Override
    public void onData(byte[] data,int errorCode) {
        try {
            if(errorCode==1101){
                ArrayList<ToCenterMsg> tmpList = new ArrayList<ToCenterMsg>();
                // Works on a copy so slow-request callbacks and result building run without the
                // sentMap lock. Commands registered but not yet sent are skipped unless their
                // priority already equals 10.
                synchronized(sentMap) {
                    tmpList.addAll(sentList);
                }
                ArrayList<ToCenterMsg> removeList = new ArrayList<ToCenterMsg>();
                ArrayList<Pair2<ToCenterMsg,CenterMsg>> results = new ArrayList<Pair2<ToCenterMsg,CenterMsg>>();
                int len = tmpList.size();
                boolean needActive = false;
                for(int i=0;i < len;i++){
                    ToCenterMsg tmpMsg = tmpList.get(i);
                    if(tmpMsg.getPriority()==10){
                        needActive = true;
                        // busyTime is the time since sendCmd stamped the send: for a send at 5000
                        // ms and this call at 8200 ms, onSlowRequest gets 3200.
                        long busyTime = SystemClock.elapsedRealtime() - tmpMsg.getSendTime();
                        onSlowRequest(busyTime,tmpMsg.getCmd());
                        removeList.add(tmpMsg);
                        CenterMsg result = new CenterMsg();
                        result.setReqId(tmpMsg.getReqId());
                        result.setCmd(tmpMsg.getCmd());
                        result.setRetCode(errorCode);
                        results.add(new Pair2<ToCenterMsg, CenterMsg>(tmpMsg, result));
                    }
                }
                int mlen = removeList.size();
                synchronized(sentMap) {                         
                    for (int i = 0; i < mlen; i++) {
                        ToCenterMsg rmMsg = removeList.get(i);
                        sentMap.remove(rmMsg.getReqId());
                        sentList.remove(rmMsg);
                    }
                }
                enqueueResults(results);
                // getConnection is called only when this sweep failed at least one command, no
                // SyncMediaThread is running and the application is initialized.
                if(needActive && !SyncMediaThread.running && PhoneApplication.initialized){
                    getConnection();
                }
            }else{
                CenterResponse centerResponse = CenterResponse.parseFrom(data);
                String centerCmd = centerResponse.getCmd();
                if(LogHelper.isDebugEnabled()){
                    LogHelper.log("center.msg", Log.VERBOSE, "receive data,centerCmd is:"+centerCmd+",reqid is:"+centerResponse.getReqId());
                }
                // A reqId with no registered command, such as an unsolicited message or one
                // already failed by a sweep, still yields a result, paired with a null request.
                ToCenterMsg toCenterMsg = null;
                synchronized (sentMap) {
                    toCenterMsg = sentMap.remove(centerResponse.getReqId());
                    if(toCenterMsg!=null){
                        sentList.remove(toCenterMsg);
                    }
                }
                if(toCenterMsg!=null){
                    long busyTime = SystemClock.elapsedRealtime() - toCenterMsg.getSendTime();
                    onSlowRequest(busyTime,centerCmd);
                }
                // data is set first from the micro byte-string payload and then replaced by
                // getPayload() when hasPayload() is true; flags, targetId, ack and flagged are
                // copied only when present, and ack and flagged become true only for the value 1.
                byte[] payload = centerResponse.getPayloadMicro().toByteArray(); 
                CenterMsg centerMsg = new CenterMsg();
                centerMsg.setReqId(centerResponse.getReqId());
                centerMsg.setCmd(centerCmd);
                centerMsg.setData(payload);
                centerMsg.setTimestamp(centerResponse.getTimestamp());
                centerMsg.setSourceId(centerResponse.getSourceId());
                centerMsg.setSessionKey(centerResponse.getSessionKey());
                if(centerResponse.hasFlags()){
                    centerMsg.setFlags(centerResponse.getFlags());
                }
                if(centerResponse.hasTargetId()){
                    centerMsg.setTargetId(centerResponse.getTargetId());
                }
                if(centerResponse.hasAck()){
                    centerMsg.setAck(centerResponse.getAck() == 1);
                }
                if(centerResponse.hasPayload()){
                    centerMsg.setData(centerResponse.getPayload());
                }
                if(centerResponse.hasFlagged()){
                    centerMsg.setFlagged(centerResponse.getFlagged()==1);
                }
                addResult(toCenterMsg, centerMsg);
            }
        }catch (Exception e) {
            if(LogHelper.isDebugEnabled()){
                LogHelper.log("center.msg", Log.VERBOSE, "parse recv data fail", e);
            }
        }
    }
    
    public void shutdown(){
        onClose();
        stopThreads();
    }
    /**
     * Takes commands from the head of dispatchQueue one at a time and runs sendCmd outside the
     * lock, so posting threads block only for the queue operation.
     */
    class SendThread extends Thread{
        boolean stopped = false;
        @Override
        public void run() {
            while(!stopped){
                ToCenterMsg centerMsg = null;
                synchronized (dispatchQueue) {
                    try {
                        // An interrupt ends the wait with the queue possibly empty, leaving
                        // centerMsg null so the loop rechecks stopped.
                        while(dispatchQueue.size()==0){
                            dispatchQueue.wait();
                        }
                    } catch (InterruptedException e) {
                    }
                    if(dispatchQueue.size()>0){
                        centerMsg = dispatchQueue.remove(0);
                    }
                }
                if(centerMsg!=null){
                    sendCmd(centerMsg);
                }
            }
        }
        
        public void cancel(){
            stopped = true;
        }

        /**
         * Serializes the command into a CenterRequest, copying data, name and a non-blank token
         * only when set, and prefixes it with its length: a 20-byte body gives a 24-byte packet
         * with 20 written at offset 0 and the body from offset 4. Returns null on any exception,
         * which sendCmd turns into error code 1030.
         */
        private byte[] buildPacket(ToCenterMsg cmd){
            try {
                CenterRequest request = new CenterRequest();
                request.setReqId(cmd.getReqId());
                request.setCmd(cmd.getCmd());
                request.setTimestamp(cmd.getTimestamp());
                request.setDestAddress(cmd.getDestAddress());
                request.setSrcAddress(cmd.getSrcAddress());                
                if(cmd.getData()!=null){
                    request.setData(ByteStringMicro.copyFrom(cmd.getData()));
                }
                if(cmd.getName()!=null){
                    request.setName(cmd.getName());
                }
                String token = cmd.getToken();
                if(token!=null&&token.trim().length() > 0){
                    request.setToken(token);
                }
                byte[] data = request.toByteArray();
                byte[] packet = new byte[4+data.length];
                HexUtils.writeIntBigEndian(packet, 0, data.length);
                System.arraycopy(data, 0, packet, 4, data.length);
                return packet;
            } catch (Exception e) {
                if(LogHelper.isDebugEnabled()){
                    LogHelper.log("center.msg", Log.VERBOSE, "generate send package fail", e);
                }
                return null;
            }
        }

        /**
         * waitForConfirm runs before every send, and sendTime is stamped before the packet is
         * built, so the busy time computed in onData includes building and sending.
         */
        private void sendCmd(ToCenterMsg toCenterMsg){
            waitForConfirm();
            CenterMsg centerMsg = new CenterMsg();
            toCenterMsg.setSendTime(SystemClock.elapsedRealtime());
            centerMsg.setCmd(toCenterMsg.getCmd());
            centerMsg.setReqId(toCenterMsg.getReqId());
            int errorCode;
            if(LogHelper.isDebugEnabled()){
                LogHelper.log("center.msg", Log.VERBOSE, "begin send data,controller cmd is:"+toCenterMsg.getCmd());
            }
            byte[] packet = buildPacket(toCenterMsg);
            // Error code 1030 when the packet could not be built and 1035 when getRetCode()
            // returns 2, in which case sendPacket is not called; otherwise the code is whatever
            // sendPacket returns.
            if(packet==null){
                errorCode = 1030;
            }else{
                if (getRetCode() == 2) {
                    errorCode = 1035;
                }else{
                    errorCode = sendPacket(toCenterMsg,packet);
                }
            }
            // The code is kept in priority so the 1101 sweep in onData can find commands whose
            // send returned 10.
            toCenterMsg.setPriority(errorCode);
           //结果不是10的命令，从等待结果的列表中移除，并返回结果
            if(errorCode!=10) {
                Integer reqId = toCenterMsg.getReqId();
                synchronized (sentMap) {
                    sentMap.remove(reqId);
                    sentList.remove(toCenterMsg);
                }
                centerMsg.setRetCode(errorCode);
                addResult(toCenterMsg,centerMsg);
                // For 1100, asks for the connection when no SyncMediaThread is running and the app
                // is initialized, and calls holdForConfirm only if that connection is non-null and
                // getRetCode() returns 1; every other non-10 code goes to notifyListeners as a
                // failure.
                if(errorCode == 1100){
                    if(!SyncMediaThread.running && PhoneApplication.initialized){
                        PhoneAccountRuntime accountRuntime = getConnection();
                        if(accountRuntime!=null&&getRetCode()==1) {
                            holdForConfirm(errorCode);
                        }
                    }
                }else{
                    notifyListeners(false, errorCode);
                }
            }
            if(LogHelper.isDebugEnabled()){
                LogHelper.log("center.msg", Log.VERBOSE, "send data complete,cmd is:"+toCenterMsg.getCmd()+",errorCode is:"+errorCode);
            }
        }
    }
    
    /**
     * Hands results to handleResult one at a time in queue order, so all result handling runs on
     * this single thread.
     */
    class DispatchThread extends Thread{
        boolean stopped = false;
        @Override
        public void run() {
            while(!stopped){
                Pair2<ToCenterMsg, CenterMsg> result = null;
                synchronized (resultQueue) {
                    try {
                        while(resultQueue.size()==0){
                            resultQueue.wait();
                        } 
                    } catch (InterruptedException e) {
                    }
                    if(resultQueue.size()>0){
                        result = resultQueue.remove(0);
                    }
                }
                if(result!=null){
                    handleResult(result);
                }
            }
        }
        
        public void cancel(){
            stopped = true;
        }        
    }
    
    /**
     * 处理结果返回
     */
    private void handleResult(Pair2<ToCenterMsg, CenterMsg> result){
        // A response with retCode 0 first triggers notifyListeners(true, 0); then the pair goes to
        // CenterResultDispatcher with the response data whether or not a request was matched.
        // Exceptions from handlers are logged and do not end the dispatch loop.
        try {
            if(result.response!=null&&result.response!=null&&result.response.getRetCode()==0){
                notifyListeners(true,0);
            }
            ToCenterMsg toCenterMsg = result.request;
            CenterResultDispatcher centerResultDispatcher = CenterResultDispatcher.getInstance();
            if(toCenterMsg==null){
                centerResultDispatcher.handleCenterResult(result.request,result.response,result.response==null?null:result.response.getData());
            }else{
                String tmpCmd = result.response.getCmd();
                centerResultDispatcher.handleCenterResult(result.request,result.response,result.response==null?null:result.response.getData());
            }
        }catch (Exception e) {
            if(LogHelper.isDebugEnabled()){
                LogHelper.log("center.msg", Log.VERBOSE, "handle center result fail", e);
            }
        }     
    }
    
    /**
     * Adds a whole batch under one lock and wakes the dispatch thread once, so the 1101 failures
     * are queued together in sentList order.
     */
    private void enqueueResults(List<Pair2<ToCenterMsg,CenterMsg>> results){
        synchronized (resultQueue) {
            resultQueue.addAll(results);
            resultQueue.notifyAll();
        }
    }
    
    /**
     * Used for single results from onData and sendCmd; notifyAll wakes the dispatch thread waiting
     * on resultQueue.
     */
    private void addResult(ToCenterMsg toCenterMsg,CenterMsg centerMsg){
        Pair2<ToCenterMsg, CenterMsg> rpair= new Pair2<ToCenterMsg,CenterMsg>(toCenterMsg,centerMsg);
        synchronized (resultQueue) {
            resultQueue.add(rpair);
            resultQueue.notifyAll();
        }
    }
    /**
     * Assigned only inside getInstance, under the class lock.
     */
    private static CenterMsgDispatcher instance;
    /**
     * Locks the class, so the channel check and any replacement happen together. Version 3 needs
     * an instance whose getChannelType is 2, and any other version needs 1. A mismatched instance
     * is shut down, and its getCenterAddress value and connection (the account set at login, before the
     * center version is known) are copied onto the new one.
     */
    public static CenterMsgDispatcher getInstance(){
        synchronized (CenterMsgDispatcher.class) {
            int version = PhoneApplication.getCenterVersionIndex();
            if(version==3){
                if(instance==null){
                    instance = new WifiChannel();
                    instance.init(PhoneApplication.getInstance());
                }else if(instance.getChannelType() != 2){
                    String centerAddress = instance.getCenterAddress() ;
                    PhoneAccountRuntime connection = instance.getConnection();
                    // Commands still queued or registered in the old instance stay with it; only
                    // the center address and connection carry over.
                    instance.shutdown();
                    instance = new WifiChannel();
                    // init runs before setCenterAddress and setConnection, so the new threads are
                    // already started while those values are still unset.
                    instance.init(PhoneApplication.getInstance());
                    instance.setCenterAddress(centerAddress);
                    instance.setConnection(connection);
                }
            }else{
                if(instance==null){
                    instance = new BluetoothChannel();
                    instance.init(PhoneApplication.getInstance());
                }else if(instance.getChannelType()!=1){
                    String centerAddress = instance.getCenterAddress();
                    PhoneAccountRuntime connection = instance.getConnection();
                    instance.shutdown();
                    instance = new BluetoothChannel();
                    instance.init(PhoneApplication.getInstance());
                    instance.setCenterAddress(centerAddress);
                    instance.setConnection(connection);
                }
            }
        }
        return instance;
    }

    /**
     * Data of a command that carries no request message: an empty payload.
     */
    public static byte[] emptyPayload(){
        return new byte[0];
    }

    /**
     * Implemented per channel; its return value becomes the command's error code, and 10 keeps the
     * command registered until a response or a 1101 sweep.
     */
    public abstract int sendPacket(ToCenterMsg toCenterMsg, byte[] packet);

    /**
     * Fired by notifyConnectionState, onConnect for state 1 and onDisconnect for state 2, either
     * inline on the init thread or through mainHandler.
     */
    public interface CenterMsgListener{
        public void onConnect();
        public void onDisconnect();
    }
}
