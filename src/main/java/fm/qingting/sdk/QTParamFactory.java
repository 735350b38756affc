/*
 * Singleton that turns a request type into a new parameter object. Each subclass of that object
 * supplies the API path, the path arguments and the JSON parsing for its request. Only the nine
 * listed types are handled. Every other RequestType, such as GET_ACTIVITIES, GET_ACCESS or
 * GET_MEDIA_CENTER_LIST, ends in an UnsupportedOperationException.
 */
package fm.qingting.sdk;

import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.params.v6.QTAllChannelsParam;
import fm.qingting.sdk.params.v6.QTCategoryAttrParam;
import fm.qingting.sdk.params.v6.QTFilteredChannelsParam;
import fm.qingting.sdk.params.v6.QTLiveChannelParam;
import fm.qingting.sdk.params.v6.QTLiveProgramsParam;
import fm.qingting.sdk.params.v6.QTOnDemandChannelParam;
import fm.qingting.sdk.params.v6.QTOnDemandProgramsParam;
import fm.qingting.sdk.params.v6.QTProgramDetailParam;
import fm.qingting.sdk.params.v6.QTSearchParam;

public class QTParamFactory {

    private static QTParamFactory instance = new QTParamFactory();

    private QTParamFactory() {
    }

    /**
     * get singleton factory to call params
     */
    public static QTParamFactory getInstance() {
        return instance;
    }

    /**
     * The return type is raw because each case yields a QTBaseParam with a different type
     * argument. Every call builds a new instance, so state set on one returned param, such as a
     * page number, never reaches another.
     */
    @SuppressWarnings("rawtypes")
    public QTBaseParam getQtParamsByRequestType(QTRequest.RequestType type, QTRequest.RequestVersion version) {
        switch (type) {
            case GET_ALL_CHANNELS: {
                return new QTAllChannelsParam();
            }
            case GET_PROGRAM_DETAIL: {
                return new QTProgramDetailParam();
            }
            case SEARCH: {
                return new QTSearchParam();
            }
            case GET_FILTERED_CHANNELS: {
                return new QTFilteredChannelsParam();
            }
            case GET_LIVE_CHANNEL_DETAIL: {
                return new QTLiveChannelParam();
            }
            case GET_LIVE_PROGRAMS: {
                return new QTLiveProgramsParam();
            }
            case GET_ON_DEMAND_CHANNEL_DETAIL: {
                return new QTOnDemandChannelParam();
            }
            case GET_ON_DEMAND_PROGRAMS: {
                return new QTOnDemandProgramsParam();
            }
            case GET_CATEGORY_ATTR: {
            	return new QTCategoryAttrParam();
            }
            default:
                break;
        }
        // Reached by every type without a case above, since the default only breaks out of the
        // switch.
        throw new UnsupportedOperationException();
    }

}
