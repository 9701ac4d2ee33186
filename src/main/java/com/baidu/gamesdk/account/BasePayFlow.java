/*
 * Subclasses implement startPay, and the shared helpers route every outcome through the PayHost.
 * Channel lookup needs payOrder to be set, and showPayResult needs channelInfo.
 */
package com.baidu.gamesdk.account;

/**
 * One way to pay. PayActivityController fills the fields below and calls startPay; the flow ends with
 * finishPay, which closes the pay screen with the result for the game.
 */
public abstract class BasePayFlow {

    protected PayHost host;
    protected PayChannelInfo channelInfo;
    protected PayState payState;
    protected PayOrder payOrder;
    protected RequestConfig requestConfig;
    /** The game's order serial. */
    protected String orderSerial;
    protected String extraParams;
    protected ResultView resultView;

    /**
     * The name this flow looks for in the order's channel list. It is null for the no-argument
     * constructor, and then prepareChannel finds no match and leaves channelInfo null.
     */
    private final String channelName;

    public BasePayFlow() {
        this(null);
    }

    public BasePayFlow(String channelName) {
        this.channelName = channelName;
    }

    public abstract void startPay();

    /** Before a fixed-amount pay: the flow's own channel, unless one is set already. */
    protected void prepareChannel() {
        if (channelInfo == null) {
            channelInfo = findChannel(channelName);
        }
    }

    protected PayChannelInfo findChannel(String name) {
        // Linear scan in which the first matching name wins and no match returns null. payOrder
        // must be non-null before this runs.
        for (final PayChannelInfo channel : payOrder.getChannels()) {
            if (channel.getName().equals(name)) {
                return channel;
            }
        }
        return null;
    }

    /** True for a flow that starts at once, without the channel list. */
    protected boolean isAutoPayEnabled() {
        return false;
    }

    protected void finishPay(PayStatus status, String msg, String orderSerial) {
        host.finishPay(status, msg, orderSerial);
    }

    protected void finishPayWithChannel(PayStatus status, String msg, String orderSerial, String channelCode) {
        // The channel code is only logged; the result passes on unchanged.
        LogUtil.d("BasePayFlow", "finish on channel " + channelCode);
        finishPay(status, msg, orderSerial);
    }

    /** The order is with a pay SDK now; its result comes later through finishPay. */
    protected void finishFlow() {
        host.hideLoading();
    }

    protected void showPayResult(PayStatus status, String msg, String orderSerial) {
        // channelInfo must already be set, because its title is read here.
        resultView = new ResultView(host, status, payState, payOrder, channelInfo.getTitle(), msg, orderSerial);
        resultView.show();
    }

    protected void notifyResult(PayStatus status, String msg, String channelId) {
        // Logs only; nothing reaches the host.
        LogUtil.d("BasePayFlow", "channel " + channelId + ": " + status + " " + msg);
    }
}
