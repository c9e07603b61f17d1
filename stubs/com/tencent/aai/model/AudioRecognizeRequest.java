// Stand-in for the Tencent Cloud real-time speech recognition SDK, com.tencent.aai (not served by any registry). What to recognize, from which source.
package com.tencent.aai.model;

import com.tencent.aai.audio.data.PcmAudioDataSource;

public class AudioRecognizeRequest {
    private final PcmAudioDataSource dataSource;
    private final String engineModelType;
    private final int filterDirty, filterModal, filterPunc, convertNumMode, needvad, wordInfo;

    AudioRecognizeRequest(Builder b) {
        dataSource = b.dataSource;
        engineModelType = b.engineModelType;
        filterDirty = b.filterDirty;
        filterModal = b.filterModal;
        filterPunc = b.filterPunc;
        convertNumMode = b.convertNumMode;
        needvad = b.needvad;
        wordInfo = b.wordInfo;
    }

    public PcmAudioDataSource getPcmAudioDataSource() {
        return dataSource;
    }

    public String getEngineModelType() {
        return engineModelType;
    }

    public int getFilterDirty() {
        return filterDirty;
    }

    public int getFilterModal() {
        return filterModal;
    }

    public int getFilterPunc() {
        return filterPunc;
    }

    public int getConvert_num_mode() {
        return convertNumMode;
    }

    public int getNeedvad() {
        return needvad;
    }

    public int getWordInfo() {
        return wordInfo;
    }

    public static class Builder {
        private PcmAudioDataSource dataSource;
        private String engineModelType = "16k_zh";
        private int filterDirty, filterModal, filterPunc, convertNumMode = 1, needvad = 1, wordInfo;

        public Builder pcmAudioDataSource(PcmAudioDataSource dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public Builder setEngineModelType(String engineModelType) {
            this.engineModelType = engineModelType;
            return this;
        }

        public Builder setFilterDirty(int v) {
            filterDirty = v;
            return this;
        }

        public Builder setFilterModal(int v) {
            filterModal = v;
            return this;
        }

        public Builder setFilterPunc(int v) {
            filterPunc = v;
            return this;
        }

        public Builder setConvert_num_mode(int v) {
            convertNumMode = v;
            return this;
        }

        public Builder setNeedvad(int v) {
            needvad = v;
            return this;
        }

        public Builder setWordInfo(int v) {
            wordInfo = v;
            return this;
        }

        public AudioRecognizeRequest build() {
            return new AudioRecognizeRequest(this);
        }
    }
}
