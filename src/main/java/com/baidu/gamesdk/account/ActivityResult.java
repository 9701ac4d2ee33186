/*
 * Holds the parsed activity reply: the list of activity links, the optional ActionInfo, and the
 * action type, which ActivityRequest only ever sets to 0 through 3.
 */
package com.baidu.gamesdk.account;

import java.util.List;

public class ActivityResult {

	private List<ActivityItem> activities;

	private ActionInfo actionInfo;

	private int actionType;

	public List<ActivityItem> getActivities() {
		return activities;
	}

	public void setActivities(List<ActivityItem> activities) {
		this.activities = activities;
	}

	public ActionInfo getActionInfo() {
		return actionInfo;
	}

	public void setActionInfo(ActionInfo actionInfo) {
		this.actionInfo = actionInfo;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

}
