package model

/** A section title of a download list (download.DownloadHeadAdapter). */
class DownloadHeadItem(val title: String)
