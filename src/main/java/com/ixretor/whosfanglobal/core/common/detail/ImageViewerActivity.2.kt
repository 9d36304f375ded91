package com.ixretor.whosfanglobal.core.common.detail
