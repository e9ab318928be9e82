package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlResult;

/** Part of the stand-in for the Tencent COS Android SDK; see CosXmlService. */
public class HeadObjectResult extends CosXmlResult {
}
