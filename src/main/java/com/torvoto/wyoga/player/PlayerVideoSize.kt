package com.torvoto.wyoga.player

/******************************************
 * * 类描述：PlayerVideoSize 视频尺寸
 ******************************************/
class PlayerVideoSize(
    /** 宽高与比例  */
    val width: Int,
    val height: Int,
    val sarNum: Int,
    val sarDen: Int
)
