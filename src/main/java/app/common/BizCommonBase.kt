/*
 * A concrete subclass of CommonBase that declares no members or overrides.
 */
package app.common

import com.solvilix.biz.common.CommonBase

class BizCommonBase : CommonBase()
