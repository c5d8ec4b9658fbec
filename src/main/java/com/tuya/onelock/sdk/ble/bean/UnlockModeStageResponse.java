/*
 * Carries one stage report for an unlock mode: the mode, the current TaskState, a status code,
 * user and unlock ids, a count and the failed stage. The constructor sets only the command, mode
 * and stage. The other public fields keep Java defaults (0, false, null) until a caller assigns
 * them. The two boolean helpers judge a report by stage and status together.
 */
package com.tuya.onelock.sdk.ble.bean;

import unnamed.TaskState;
import unnamed.UnlockMethod;
import unnamed.UnlockModeCommand;

/**
 * 解锁模式各阶段上报响应
 */
public class UnlockModeStageResponse {
    public UnlockMethod unlockMode;//解锁模式类型
    public TaskState stage;//当前阶段
    public boolean admin;//管理员权限标识
    public int lockUserId;//锁用户ID
    public int unlockId;//解锁方式ID
    public int times;//次数
    public int status;//状态码
    public UnlockModeCommand unlockModeCommand;//解锁模式指令
    public TaskState failedStage;//失败时所处阶段

    public UnlockModeStageResponse(UnlockModeCommand unlockModeCommand, UnlockMethod unlockMode, TaskState stage) {
        this.unlockModeCommand = unlockModeCommand;
        this.unlockMode = unlockMode;
        this.stage = stage;
    }

    /**
     * True only for stage START with status 255; for example, START with status 0 returns false.
     */
    public boolean deleteUnlockModeSuccess() {
        return stage == TaskState.START && status == 255;
    }

    /**
     * True only for stage ENTERING with status 0.
     */
    public boolean fingerprintSuccess(){
        return stage == TaskState.ENTERING && status == 0;
    }

    /**
     * unlockModeCommand is left out of this text.
     */
    @Override
    public String toString() {
        return "UnlockModeStageResponse{" +
                "unlockMode='" + unlockMode + '\'' +
                ", stage=" + stage +
                ", admin=" + admin +
                ", lockUserId=" + lockUserId +
                ", unlockId=" + unlockId +
                ", times=" + times +
                ", status=" + status +
                ", failedStage=" + failedStage +
                '}';
    }
}
