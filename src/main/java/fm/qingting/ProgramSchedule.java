/*
 * Keeps program boundaries for the current live channel so callers can get the length of the
 * current program and the time elapsed in it. The schedule loads lazily: a query with no data
 * starts one asynchronous all-days request, and queries return -1 until it arrives. Each day
 * becomes an increasing list of second offsets from 0 to 86400, stored at the index given by the
 * response's day key and looked up with Calendar.DAY_OF_WEEK. setChannelId drops the schedule so
 * the next query reloads it for the new channel.
 */
package fm.qingting;

import fm.qingting.sdk.QTCallback;
import fm.qingting.sdk.QTResponse;
import fm.qingting.sdk.QtOpenApiAgent;
import fm.qingting.sdk.model.v6.LiveProgramInfo;
import fm.qingting.sdk.params.v6.QTLiveProgramsParam;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

class ProgramSchedule {
    private static ProgramSchedule instance = new ProgramSchedule();
    /**
     * Length 8, indexed by day number from the response keys; index 0 is never filled by a
     * response. An entry is null when that day was absent.
     */
    private List<Integer>[] daySchedules;
    private int channelId;
    /**
     * Allows only one request in flight. It is reset by setChannelId and by the callback for the
     * current channel.
     */
    private boolean loading;

    static ProgramSchedule getInstance() {
        return instance;
    }

    private void loadSchedule() {
        if (!loading) {
            loading = true;
            // Captured so a response that arrives after the channel changed is ignored entirely;
            // setChannelId has already reset loading in that case.
            final int requestChannelId = channelId;
            QTLiveProgramsParam param = new QTLiveProgramsParam();
            param.setChannelId(channelId);
            param.setAllDays();
            QtOpenApiAgent.getInstance().sendRequest(param, new QTCallback<Map<String, List<LiveProgramInfo>>>() {
                @Override
                public void onQTCallback(QTResponse<Map<String, List<LiveProgramInfo>>> response) {
                    if (requestChannelId== channelId) {
                        if (response.getResultCode() == QTResponse.ResultCode.SUCCESS) {
                            // On failure daySchedules stays null, so the next query sends the
                            // request again.
                            daySchedules = new List[8];
                            for (Map.Entry<String, List<LiveProgramInfo>> entry : response.getResult().entrySet()) {
                                List<Integer> daySchedule = new ArrayList<Integer>();
                                // Boundaries are kept strictly increasing: a start or end is added
                                // only if it is greater than the last one stored, and lastCutoff
                                // is that last index. Programs 06:00–08:00 and 08:00–09:00 give
                                // [0, 21600, 28800, 32400, 86400]; the second start, 28800, is not
                                // added again.
                                daySchedule.add(0);
                                int lastCutoff = 0;
                                for (LiveProgramInfo program : entry.getValue()) {
                                    int startTime = TimeUtils.parseDurationMillis(program.getStartTime()) / 1000;
                                    int endTime = TimeUtils.parseDurationMillis(program.getEndTime()) / 1000;
                                    if (startTime > daySchedule.get(lastCutoff)) {
                                        daySchedule.add(startTime);
                                        ++lastCutoff;
                                    }
                                    if (endTime > daySchedule.get(lastCutoff)) {
                                        daySchedule.add(endTime);
                                        ++lastCutoff;
                                    }
                                }
                                // Closes the day at 24 hours so every moment of the day falls
                                // inside some segment.
                                if (daySchedule.get(lastCutoff) != 86400) {
                                    daySchedule.add(86400);
                                }
                                // Day keys must be numeric; a non-numeric key throws
                                // NumberFormatException inside the callback, and a key of 8 or
                                // more is out of bounds.
                                daySchedules[Integer.parseInt(entry.getKey())] = daySchedule;
                            }
                        }
                        loading = false;
                    }
                }
            });
        }
    }

    void setChannelId(int channelId) {
        if (this.channelId != channelId) {
            daySchedules = null;
            this.channelId = channelId;
            loading = false;
        }
    }

    /**
     * Finds the first boundary after now and returns the full length of the segment that contains
     * now. At 07:00 (25200) with [0, 21600, 28800, …] this gives 28800 − 21600 = 7200. It returns
     * -1 while loading or when that day has no list.
     */
    int getRemainingSeconds() {
        if (daySchedules == null) {
            loadSchedule();
        } else {
            Calendar calendar = Calendar.getInstance();
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            List<Integer> daySchedule = daySchedules[dayOfWeek];
            // Seconds since local midnight, from 0 to 86399.
            int now = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
            if (daySchedule != null) {
                for (int i = 1; i < daySchedule.size(); ++i) {
                    if (now < daySchedule.get(i)) {
                        return daySchedule.get(i) - daySchedule.get(i - 1);
                    }
                }
                return -1;
            } else {
                loadSchedule();
                return -1;
            }
        }
        return -1;
    }

    /**
     * Same segment search as getRemainingSeconds, but returns the time since the segment began. At
     * 07:00 with a boundary at 21600 this gives 25200 − 21600 = 3600.
     */
    int getElapsedSeconds() {
        if (daySchedules == null) {
            loadSchedule();
        } else {
            Calendar calendar = Calendar.getInstance();
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            List<Integer> daySchedule = daySchedules[dayOfWeek];
            int now = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
            if (daySchedule != null) {
                for (int i = 1; i < daySchedule.size(); ++i) {
                    if (now < daySchedule.get(i)) {
                        return now - daySchedule.get(i - 1);
                    }
                }
                return -1;
            } else {
                loadSchedule();
                return -1;
            }
        }
        return -1;
    }
}
